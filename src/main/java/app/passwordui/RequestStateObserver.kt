/*
 * Feeds the fragment view model's changeResult into RequestStateCollector; observe suspends while
 * that collection runs.
 */
package app.passwordui

import sm.bkn301.tpay.session.changepassword.ChangePasswordFragment

class RequestStateObserver(private val fragment: ChangePasswordFragment) {
    suspend fun observe() {
        fragment.viewModel.changeResult.collect(RequestStateCollector(fragment))
    }
}
