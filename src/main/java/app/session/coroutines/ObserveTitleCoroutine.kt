package app.session.coroutines

import sm.bkn301.tpay.session.newsession.OldSessionActivity

/**
 * Collects the view model's title state and shows its text
 * in the title view, or clears it when the state is null.
 * */
suspend fun ObserveTitleCoroutine(activity: OldSessionActivity) {
    // Each emission overwrites the title text; cancelling the calling coroutine stops further
    // updates.
    activity.viewModel.title.collect { value ->
        activity.binding.userName.text = value?.text
    }
}
