/*
 * Feeds the activity view model's errorMessage flow into ConfirmPasswordChangeCollector; observe
 * suspends until that collection ends.
 */
package app.passwordui

import sm.bkn301.tpay.session.changepassword.ChangePasswordActivity

class ConfirmPasswordChangeObserver(private val activity: ChangePasswordActivity) {
    suspend fun observe() {
        activity.viewModel.errorMessage.collect(ConfirmPasswordChangeCollector(activity))
    }
}
