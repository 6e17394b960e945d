/*
 * Shows loading and formatted errors on the OTP fragment for each emitted LoadState, with loading
 * following the state's isLoading flag.
 */
package app.passwordui

import kotlinx.coroutines.flow.FlowCollector
import io.state.LoadState
import sm.bkn301.tpay.session.changepassword.ChangePasswordOtpFragment

class UiStateCollector(private val fragment: ChangePasswordOtpFragment) : FlowCollector<LoadState<Unit>?> {
    override suspend fun emit(value: LoadState<Unit>?) {
        // A null state counts as not loading.
        fragment.setLoading(value?.isLoading == true)
        if (value is LoadState.Error) {
            fragment.showError(fragment.errorFormatter.format(value.error))
        }
    }
}
