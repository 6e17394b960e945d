package session

import app.biometric.BiometricLoginActivity
import errors.ErrorFormatter
import javax.inject.Inject

/**
 * Base of the re-login screen: a password decrypted after the biometric prompt is filled in and
 * sent, and unlocking (whatever the user answered to the biometrics offer) opens the main screen.
 */
abstract class BaseSessionActivity : BiometricLoginActivity() {

    @Inject
    lateinit var errorFormatter: ErrorFormatter

    /**
     * The biometric unlock mode kept in the user's preferences: -1 never asked, 0 never,
     * 1 not now, 2 on.
     */
    val lockState = LockState()

    abstract fun fillAndLogin(password: String)

    abstract fun goToMain(animate: Boolean)

    fun isBiometricAvailable(): Boolean = isBiometricEnabled()

    override fun onPasswordDecrypted(password: String) {
        fillAndLogin(password)
    }

    override fun setUnlocked(isUnlocked: Boolean) {
        goToMain(true)
    }

    inner class LockState {
        var state: Int
            get() = prefs.biometricsMode
            set(value) {
                prefs.biometricsMode = value
            }
    }
}
