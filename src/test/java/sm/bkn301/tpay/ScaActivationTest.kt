package sm.bkn301.tpay

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigStorageClient
import com.kreosoft.tpay.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.AppHost
import start.StandIns
import start.login

/**
 * J11: the main screen activates SCA through the SDK's engine; J26: with the SCA OOB switch off in
 * the remote config, nothing registers and a pending authorization opens nothing.
 */
@RunWith(RobolectricTestRunner::class)
class ScaActivationTest {
    @get:Rule
    val standIns = StandIns()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The remote config's activated values, which the app reads when its fetch fails (no cloud here). */
    private val activated by lazy {
        val file = "frc_${app.getString(R.string.google_app_id)}_firebase_activate.json"
        ConfigCacheClient.getInstance(Runnable::run, ConfigStorageClient.getInstance(app, file))
    }

    @After
    fun tearDown() {
        activated.clear()
    }

    /** Logs in and comes back to the main screen from the priority messages shown over it. */
    private fun backOnTheMainScreen() {
        login(standIns)
        AppHost.running.last().get().finish()
        AppHost.back()
    }

    @Test
    fun theMainScreenRegistersTheInstallThroughTheEnrollment() {
        backOnTheMainScreen()

        assertTrue(AppHost.idleUntil { standIns.sca.registrations().isNotEmpty() })
        // the card's ACCESS_TOKEN the app got from the bank (acsWS/getAccessToken)
        assertTrue(standIns.sca.registrations().single().startsWith("acs-"))
    }

    @Test
    fun withScaOobSwitchedOffNothingRegistersAndNoAuthorizationOpens() {
        val configs = ConfigContainer.newBuilder().replaceConfigsWith(mapOf("is_sca_oob_enabled_android_v2" to "false")).build()
        val put = activated.put(configs)
        while (!put.isComplete) Thread.sleep(10)
        standIns.sca.addPendingAuthorization("pay-1", "Online payment", "25.00 EUR at Book Shop", "{}")

        backOnTheMainScreen()

        assertNull(AppHost.follow(settleMillis = 6000))
        assertEquals(emptyList<String>(), standIns.sca.registrations())
    }
}
