/*
 * Mirrors the login view model's loading flag on the login screen. Every emitted value sets the
 * progress bar and the enabled state of the inputs and buttons together, so they always match the
 * latest flag.
 */
package login

import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import sm.bkn301.tpay.session.login.LoginFragment

class LoginFragmentLoadingObserver(fragment: LoginFragment) {

    private val fragment = fragment

    suspend fun observeUiState() {
        val flowInterface = LoginFragment.getViewModel(fragment).loading
        flowInterface.collect(
            LoginFragmentLoadingCollector(fragment)
        )
    }

    private class LoginFragmentLoadingCollector(fragment: LoginFragment) : FlowCollector<Boolean> {

        private val fragment = fragment

        override suspend fun emit(value: Boolean) {
            val isLoading = value
            val binding = fragment.binding!!
            // True shows the progress bar and disables username, password, submit and sign-up.
            // False hides it and re-enables all four, which blocks a second submit while a request
            // runs.
            binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
            val binding2 = fragment.binding!!
            binding2.usernameLayout.isEnabled = !isLoading
            val binding3 = fragment.binding!!
            binding3.passwordLayout.isEnabled = !isLoading
            val binding4 = fragment.binding!!
            binding4.submitButton.isEnabled = !isLoading
            val binding5 = fragment.binding!!
            binding5.signUpButton.isEnabled = !isLoading
        }
    }
}
