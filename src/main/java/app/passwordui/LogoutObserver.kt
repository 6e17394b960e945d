/*
 * Routes the view model's loading flow into LogoutCollector, so any true value triggers the logout
 * navigation.
 */
package app.passwordui

import sm.bkn301.tpay.session.changepassword.ChangePasswordActivity

class LogoutObserver(private val activity: ChangePasswordActivity) {
    suspend fun observe() {
        activity.viewModel.loading.collect(LogoutCollector(activity))
    }
}
