package app.session.coroutines

import app.state.showErrorSnackbar
import sm.bkn301.tpay.session.newsession.OldSessionActivity

/**
 * Collects errors from the view model, formats each one
 * to a readable string and shows it on the root view.
 * */
suspend fun ObserveErrorsCoroutine(activity: OldSessionActivity) {
    // Collecting suspends this function, so errors are shown one at a time in emission order until
    // the caller is cancelled.
    activity.viewModel.lastError.collect { throwable ->
        val errorMessage = activity.errorFormatter.format(throwable?.value ?: return@collect)
        activity.binding.root.showErrorSnackbar(errorMessage)
    }
}
