package handling

import androidx.biometric.BiometricPrompt
import sm.bkn301.tpay.sca.handler.SBMainActivityHandler

/**
 * Answers the SDK's authentication command with the outcome of the prompt SBMainActivityHandler
 * showed: authenticated goes on, an error (cancelled, locked out...) gives the command up.
 */
class BiometricCallback(
    private val handler: SBMainActivityHandler,
) : BiometricPrompt.AuthenticationCallback() {

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        handler.pendingCommand?.respond(null)
    }

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        handler.pendingCommand?.cancel()
    }
}
