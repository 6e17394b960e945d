/*
 * Collects the view model's navigation events into a NavigationEventCollector, suspending until
 * the flow ends or the coroutine is cancelled.
 */
package app.session.coroutines

import sm.bkn301.tpay.session.newsession.OldSessionActivity

internal suspend fun OldSessionActivity.observeNavigationEvents() {
    viewModel.navigationEvents.collect(NavigationEventCollector(this))
}
