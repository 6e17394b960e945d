/*
 * Turns the Firebase Messaging token task into a suspending call: execute attaches a completion
 * listener that fills a CompletableDeferred with either the token or the task's exception, then
 * suspends until the listener runs.
 */
package app.remoteconfig

import com.google.firebase.messaging.FirebaseMessaging
import javax.inject.Inject
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import usecase.UseCase

class GetFirebaseTokenUseCaseImpl @Inject constructor(
    dispatcher: CoroutineDispatcher,
) : UseCase<Unit, String>(dispatcher), TokenUseCase {

    override suspend fun execute(parameters: Unit): String {
        val deferred = CompletableDeferred<String>()
        FirebaseMessaging.getInstance()
            .token
            .addOnCompleteListener { task ->
                val exception = task.exception
                if (exception == null) {
                    deferred.complete(task.result)
                } else {
                    deferred.completeExceptionally(exception)
                }
            }
        // await rethrows a stored exception, so a failed task ends execute with that exception,
        // not a returned value.
        return deferred.await()
    }
}
