package app.biometric

import com.kreosoft.tpay.R
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.shadows.ShadowBiometricPrompt
import start.AppTest
import start.AppHost
import start.askLoginCode
import start.mainScreen
import start.press
import start.typeSmsCode

/**
 * Biometric unlock, enabled from the offer after login and then used on the re-login screen;
 * Robolectric's biometric shadows play the device's sensor.
 */
class BiometricsTest : AppTest() {
    @Test
    fun theUnlockEnabledAtLoginLogsInOnTheNextStart() {
        val login = askLoginCode()
        login.typeSmsCode(standIns)
        login.press("Enable")
        touchSensor()
        assertNotNull(mainScreen())

        // The choice stays: the re-login screen offers the unlock prompt.
        AppHost.restart().press(R.id.biometric_prompt_action)
        touchSensor()
        assertNotNull(mainScreen())
    }

    private fun touchSensor() {
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        AppHost.follow()
    }
}
