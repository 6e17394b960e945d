/*
 * Collects the view model's loading flow into a LoadingStateCollector, suspending until the flow
 * ends or the coroutine is cancelled.
 */
package app.session.coroutines

import sm.bkn301.tpay.session.newsession.OldSessionActivity

internal suspend fun OldSessionActivity.observeLoadingState() {
    viewModel.loadingState.collect(LoadingStateCollector(this))
}
