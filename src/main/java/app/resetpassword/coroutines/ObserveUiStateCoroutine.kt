/*
 * Collects the view model's OTP state for as long as the calling coroutine runs, toggling the
 * loading indicator and showing formatted errors.
 */
package app.resetpassword.coroutines

import io.state.LoadState
import sm.bkn301.tpay.session.resetpassword.ResetPasswordOtpFragment

internal suspend fun ResetPasswordOtpFragment.observeUiStateCoroutine() {
    viewModel.otpState.collect { state ->
        setLoading(state is LoadState.Loading)
        when (state) {
            is LoadState.Error -> showError(errorFormatter.format(state.error))
            else -> {}
        }
    }
}
