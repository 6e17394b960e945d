/*
 * Mirrors the OTP request state on the fragment, showing loading and a formatted error message for
 * LoadState.Error.
 */
package app.passwordui

import kotlinx.coroutines.flow.FlowCollector
import io.state.LoadState
import sm.bkn301.tpay.session.changepassword.ChangePasswordOtpFragment

class UiErrorCollector(private val fragment: ChangePasswordOtpFragment) : FlowCollector<LoadState<Unit>?> {
    override suspend fun emit(value: LoadState<Unit>?) {
        // Loading is on only for LoadState.Loading, so null and every other state turn it off.
        fragment.setLoading(value is LoadState.Loading)
        if (value is LoadState.Error) {
            fragment.showError(fragment.errorFormatter.format(value.error))
        }
    }
}
