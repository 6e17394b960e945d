package app.remoteconfig

import android.os.Looper
import app.cards.CardModelMappersKt.isUpdateRequired
import app.sca.ScaOobStateCheckerImpl
import com.google.firebase.provider.FirebaseInitProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sm.bkn301.tpay.firebase.RemoteConfigData

/**
 * Remote config as the app reads it on firebase-config, with no cloud to fetch from: the bundled
 * defaults rule, and the minimum-release check asks for an update only when the configured minimum
 * is above this release (106).
 */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigRepositoryTest {

    @Before
    fun setUp() {
        // The default app from the manifest's Firebase set-up, as the app starts it (it lives as
        // long as the process).
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.kreosoft.tpay.firebaseinitprovider")
    }

    @Test
    fun withoutAFetchTheBundledDefaultsArePublished() {
        val repository = RemoteConfigRepository()
        val deadline = System.currentTimeMillis() + 60_000
        while (repository.config.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val config = repository.config.value
        assertEquals(RemoteConfigData(false, 100L, true, true), config)
        assertFalse(isUpdateRequired(config))
        assertTrue(ScaOobStateCheckerImpl(repository)())
    }

    @Test
    fun minimumReleaseAboveTheCurrentOneBlocksTheApp() {
        assertFalse(isUpdateRequired(RemoteConfigData(false, 105L, false, false)))
        assertFalse(isUpdateRequired(RemoteConfigData(false, 106L, false, false)))
        assertTrue(isUpdateRequired(RemoteConfigData(false, 107L, false, false)))
        assertTrue(isUpdateRequired(RemoteConfigData(false, 200L, false, false)))
    }
}
