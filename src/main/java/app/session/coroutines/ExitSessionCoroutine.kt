package app.session.coroutines

import io.state.ValueHolder
import sm.bkn301.tpay.session.newsession.OldSessionViewModel

/**
 * Runs the exit use case. On failure the error is posted
 * to the view model; the loading observable is then set
 * to whether the call succeeded.
 * */
suspend fun ExitSessionCoroutine(model: OldSessionViewModel) {
    // The error is posted before loading is assigned; loading ends true on success, false on
    // failure.
    model.loading.value = model.exitUseCase(Unit)
        .onFailure { exception ->
            model.error.value = ValueHolder(exception)
        }.isSuccess
}
