/*
 * Moves from the login screen to the OTP screen when the login view model's navigation flag emits
 * true. False values are ignored.
 */
package login

import android.os.Bundle
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.kreosoft.tpay.R
import kotlinx.coroutines.flow.FlowCollector
import sm.bkn301.tpay.session.login.LoginFragment

class LoginFragmentNavigationObserver(fragment: LoginFragment) {

    private val fragment = fragment

    suspend fun observeUiState() {
        val flowInterface = LoginFragment.getViewModel(fragment).navigation
        flowInterface.collect(
            LoginFragmentNavigationCollector(fragment)
        )
    }

    private class LoginFragmentNavigationCollector(fragment: LoginFragment) : FlowCollector<Boolean> {

        private val fragment = fragment

        override suspend fun emit(value: Boolean) {
            val isNavigate = value
            if (isNavigate) {
                val current = fragment.findNavController().currentDestination
                // The move happens only while the current destination is still login. If true is
                // seen again after leaving, for example when collection restarts, the action is
                // not started from another screen.
                if (current != null && current.id == R.id.login) {
                    val args = Bundle()
                    fragment.findNavController()
                        .navigate(R.id.action_login_to_otpFragment, args, null as NavOptions?)
                }
            }
        }
    }
}
