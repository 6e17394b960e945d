package app.remoteconfig

import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.cards.CardModelMappersKt.isMinReleaseSupported
import app.sca.ScaOobStateCheckerImpl
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.abt.component.AbtRegistrar
import com.google.firebase.components.ComponentDiscoveryService
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.firebase.remoteconfig.RemoteConfigRegistrar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sm.bkn301.tpay.firebase.RemoteConfigData

/**
 * Remote config as the app reads it on firebase-config, with no cloud to fetch from: the bundled
 * defaults rule, and the minimum-release check blocks versions below the configured release.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun setUp() {
        // The default app lives as long as the process: set up once.
        if (FirebaseApp.getApps(context).isNotEmpty()) return
        // The registrars a merged manifest would declare for remote config.
        val registrars = Bundle()
        for (registrar in listOf(RemoteConfigRegistrar::class, FirebaseInstallationsRegistrar::class, AbtRegistrar::class)) {
            registrars.putString("com.google.firebase.components:" + registrar.java.name, "com.google.firebase.components.ComponentRegistrar")
        }
        shadowOf(context.packageManager).addOrUpdateService(ServiceInfo().apply {
            name = ComponentDiscoveryService::class.java.name
            packageName = context.packageName
            applicationInfo = context.applicationInfo
            metaData = registrars
        })
        FirebaseApp.initializeApp(
            context,
            FirebaseOptions.Builder()
                .setProjectId("tpay-test")
                .setApplicationId("1:000000000000:android:1111111111111111")
                .setApiKey("AIzaSyA11111111111111111111111111111111")
                .build(),
        )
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
        assertFalse(isMinReleaseSupported(config))
        assertTrue(ScaOobStateCheckerImpl(repository)())
    }

    @Test
    fun minimumReleaseFromTheCurrentOneOnBlocksTheApp() {
        assertFalse(isMinReleaseSupported(RemoteConfigData(false, 105L, false, false)))
        assertTrue(isMinReleaseSupported(RemoteConfigData(false, 106L, false, false)))
        assertTrue(isMinReleaseSupported(RemoteConfigData(false, 200L, false, false)))
    }
}
