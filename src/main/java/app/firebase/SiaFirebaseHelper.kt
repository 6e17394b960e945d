/*
 * Keeps a second Firebase app, named "sia-project" and built from string resources, so it can
 * fetch a messaging token and later be torn down. The token path finds the app by name or creates
 * it under a lock, then turns the token task into a coroutine result. Deletion runs in a fixed
 * order: messaging token, then installation, then the app, waiting for each task before starting
 * the next. The two paths share the app only through Firebase's registry, looked up by name.
 */
package app.firebase

import android.app.Application
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import com.kreosoft.tpay.R
import javax.inject.Inject
import kotlinx.coroutines.CompletableDeferred
import logging.AppLogger

class SiaFirebaseHelper @Inject constructor(
    private val application: Application
) {
    /**
     * Does nothing if the app was never created. Completion listeners fire on both success and
     * failure, so a failed step still lets the later steps run.
     */
    suspend fun deleteFirebaseApp() {
        val firebaseApp = findSiaFirebaseApp()
        if (firebaseApp != null) {
            val installationsDeleted = CompletableDeferred<Unit>()
            val firebaseMessaging = firebaseApp.get(FirebaseMessaging::class.java) as FirebaseMessaging
            val tokenDeleted = CompletableDeferred<Unit>()
            firebaseMessaging.deleteToken().addOnCompleteListener {
                tokenDeleted.complete(Unit)
            }
            tokenDeleted.await()
            FirebaseInstallations.getInstance(firebaseApp).delete().addOnCompleteListener {
                installationsDeleted.complete(Unit)
            }
            installationsDeleted.await()
            firebaseApp.delete()
        }
    }

    private fun findSiaFirebaseApp(): FirebaseApp? {
        return FirebaseApp.getApps(application).find { it.name == "sia-project" }
    }

    suspend fun getSiaFirebaseToken(): Result<String> {
        // The lock makes find-or-create one step, so two concurrent callers cannot both initialize
        // an app under the same name, which Firebase rejects.
        val firebaseApp = synchronized(this) {
            findSiaFirebaseApp() ?: createSiaFirebaseApp()
        }
        val tokenResult = CompletableDeferred<String>()
        val firebaseMessaging = firebaseApp.get(FirebaseMessaging::class.java) as FirebaseMessaging
        // A failed task completes the deferred exceptionally, so the await below throws instead of
        // waiting forever.
        firebaseMessaging.token.addOnCompleteListener { task ->
            val exception = task.exception
            if (exception == null) {
                tokenResult.complete(task.result)
            } else {
                tokenResult.completeExceptionally(exception)
            }
        }
        // Any exception from the await becomes Result.failure instead of escaping to the caller.
        return runCatching { tokenResult.await() }
    }

    private fun createSiaFirebaseApp(): FirebaseApp {
        AppLogger.i("projectId: " + application.getString(R.string.sia_firebase_project_id))
        AppLogger.i("applicationId: " + application.getString(R.string.sia_firebase_application_id))
        AppLogger.i("senderId: " + application.getString(R.string.sia_firebase_sender_id))
        val firebaseOptions = FirebaseOptions.Builder()
            .setProjectId(application.getString(R.string.sia_firebase_project_id))
            .setApplicationId(application.getString(R.string.sia_firebase_application_id))
            .setApiKey(application.getString(R.string.sia_firebase_api_key))
            .setGcmSenderId(application.getString(R.string.sia_firebase_sender_id))
            .build()
        // A separately named app instance, so it does not clash with the default Firebase app.
        return FirebaseApp.initializeApp(application, firebaseOptions, "sia-project")
    }
}
