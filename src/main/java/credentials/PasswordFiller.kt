package credentials

import app.biometric.SecretManager
import javax.inject.Inject

/**
 * The password kept since the last login (see BiometricLoginActivity.showEnableBiometricsDialog),
 * to fill in the re-login screen.
 */
class PasswordFiller @Inject constructor(private val secretManager: SecretManager<String>) {

    /**
     * Null when no password is kept.
     */
    fun getSavedPassword(): String? = secretManager.readPassword(null)
}
