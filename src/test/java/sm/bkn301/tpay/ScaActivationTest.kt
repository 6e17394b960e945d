package sm.bkn301.tpay

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import start.AppTest
import start.AppHost
import start.home

/**
 * The main screen activates SCA through the SDK's engine; with the SCA OOB switch off in
 * the remote config, nothing registers and a pending authorization opens nothing.
 */
class ScaActivationTest : AppTest() {
    @Test
    fun theMainScreenRegistersTheInstallThroughTheEnrollment() {
        home(standIns)

        assertTrue(AppHost.idleUntil { standIns.sca.registrations().isNotEmpty() })
        // the card's ACCESS_TOKEN the app got from the bank (acsWS/getAccessToken)
        assertTrue(standIns.sca.registrations().single().startsWith("acs-"))
    }

    @Test
    fun withScaOobSwitchedOffNothingRegistersAndNoAuthorizationOpens() {
        standIns.remoteConfig("is_sca_oob_enabled_android_v2" to "false")
        standIns.sca.addPendingAuthorization("pay-1", "Online payment", "25.00 EUR at Book Shop", "{}")

        home(standIns)

        assertNull(AppHost.follow(settleMillis = 6000))
        assertEquals(emptyList<String>(), standIns.sca.registrations())
    }
}
