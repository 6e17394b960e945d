/*
 * Shows or hides the OTP screen's progress bar following its view model's loading flag, one update
 * per emitted value.
 */
package login

import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import sm.bkn301.tpay.session.login.LoginOtpFragment

class LoginOtpFragmentLoadingObserver(fragment: LoginOtpFragment) {

    private val fragment = fragment

    suspend fun observeUiState() {
        val flowInterface = fragment.getViewModel().loading
        flowInterface.collect(LoginOtpFragmentLoadingCollector(fragment))
    }

    private class LoginOtpFragmentLoadingCollector(fragment: LoginOtpFragment) : FlowCollector<Boolean> {
        private val fragment = fragment

        override suspend fun emit(value: Boolean) {
            val isLoading = value
            val binding = fragment.binding!!
            // Only the progress bar reacts here; no inputs are disabled while loading.
            binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
    }
}
