/*
 * Feeds the OTP fragment view model's otpResult into UiErrorCollector; observe suspends while that
 * collection runs.
 */
package app.passwordui

import sm.bkn301.tpay.session.changepassword.ChangePasswordOtpFragment

class UiErrorObserver(private val fragment: ChangePasswordOtpFragment) {
    suspend fun observe() {
        fragment.viewModel.otpResult.collect(UiErrorCollector(fragment))
    }
}
