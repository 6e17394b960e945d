/*
 * Feeds the OTP fragment view model's errorMessage flow into UiStateCollector; observe suspends
 * while that collection runs.
 */
package app.passwordui

import sm.bkn301.tpay.session.changepassword.ChangePasswordOtpFragment

class UiStateObserver(private val fragment: ChangePasswordOtpFragment) {
    suspend fun observe() {
        fragment.viewModel.errorMessage.collect(UiStateCollector(fragment))
    }
}
