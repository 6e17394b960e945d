package sm.bkn301.tpay.session.register

import io.state.LoadState

/**
 * Values of the registration's otpState.
 */
object OtpStatus {
    /**
     * The sign-up request succeeded and the bank sent an OTP.
     */
    val CODE_SENT: LoadState<Unit> = LoadState.Success(Unit)
}
