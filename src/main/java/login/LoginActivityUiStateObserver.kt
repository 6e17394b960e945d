package login

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.drop
import sm.bkn301.tpay.data.model.Session
import sm.bkn301.tpay.session.login.LoginActivity
import sm.bkn301.tpay.session.login.LoginViewModel

class LoginActivityUiStateObserver(activity: LoginActivity) {

    private val activity = activity

    suspend fun observeUiState() {
        // Throws ClassCastException if the activity's view model is not a LoginViewModel.
        val loginViewModel = activity.viewModel.value as LoginViewModel
        val sessionFlow = loginViewModel.sessionStore.getSession()
        // The session current at subscription is skipped: after recreation the dialog is
        // reopened by BiometricLoginActivity, and only a session saved from now on is new.
        sessionFlow.drop(1).collect(
            LoginActivityUiStateCollector(activity)
        )
    }

    private class LoginActivityUiStateCollector(activity: LoginActivity) : FlowCollector<Session?> {

        private val activity = activity

        override suspend fun emit(session: Session?) {
            val session2 = session
            // A null session means no login yet and is ignored. A saved session without an access
            // token throws, which ends the collection.
            if (session2?.accessToken != null) {
                activity.showEnableBiometricsDialog()
            } else if (session2 != null && session2.accessToken == null) {
                throw java.lang.IllegalStateException(
                    "Session saved but no access token".toString()
                )
            }
        }
    }
}
