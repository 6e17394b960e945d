/*
 * Collects the view model's progress flow into a ProgressStateCollector, suspending until the flow
 * ends or the coroutine is cancelled.
 */
package app.session.coroutines

import sm.bkn301.tpay.session.newsession.OldSessionActivity

internal suspend fun OldSessionActivity.observeProgressState() {
    viewModel.progressState.collect(ProgressStateCollector(this))
}
