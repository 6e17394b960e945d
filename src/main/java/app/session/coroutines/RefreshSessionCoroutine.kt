package app.session.coroutines

import io.state.ValueHolder
import sm.bkn301.tpay.session.newsession.OldSessionViewModel

/**
 * Runs the refresh use case for the given session. On failure
 * the error is posted to the view model; the loading observable
 * is then set to whether the call succeeded.
 * */
suspend fun RefreshSessionCoroutine(model: OldSessionViewModel, sessionId: String) {
    // The error is posted first, then loading is assigned: true when the refresh succeeds, false
    // when it fails.
    model.loading.value = model.refreshSessionUseCase(sessionId)
        .onFailure { exception ->
            model.error.value = ValueHolder(exception)
        }.isSuccess
}
