/*
 * Runs as a suspending function of a scope: it fetches the token through useCase.scope, sends it
 * with firebaseRepository when the Result succeeded, and logs the failure and its stack trace
 * otherwise.
 */
package app.remoteconfig

import kotlinx.coroutines.CoroutineScope
import logging.AppLogger

class SendFirebaseTokenCoroutine(
    private val useCase: ConfigRefreshAction,
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        val tokenResult = useCase
            .scope
            .invoke(Unit)

        when {
            tokenResult.isSuccess -> {
                useCase
                    .firebaseRepository
                    .sendToken(tokenResult.getOrThrow())
                AppLogger
                    .d("Token sent to server")
            }
        }

        // exceptionOrNull is null on success, so this second branch runs only for a failed Result.
        val error = tokenResult
            .exceptionOrNull()

        when {
            error != null -> {
                AppLogger
                    .e("Token NOT sent: ${error.message}")
                error.printStackTrace()
            }
        }
    }
}
