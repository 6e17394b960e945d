// Stand-in for the SCA SDK (the real one can't be had): the app's entry to the SDK. Registering
// asks the app for its ACCESS_TOKEN through a MapTask, confirming asks it to authenticate the user
// through an AuthenticationTask; both go to the CommandHandler that [commandHandler] gives (the
// one the app has set), on the main thread. Callbacks come on the SDK's own threads.
package sbsdk

import android.os.Handler
import android.os.Looper
import app.api.Cancellable
import app.async.CommandTask
import app.network.CallTracker
import handling.CommandHandler
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONObject
import remote.task.MapTask
import task.AuthenticationTask
import tasks.CancellationException2

class SbSdk(private val commandHandler: () -> CommandHandler?) {
    internal val worker: ExecutorService = Executors.newCachedThreadPool { Thread(it, "sbsdk").apply { isDaemon = true } }
    private val mainExecutor = Executor { Handler(Looper.getMainLooper()).post(it) }

    /** Whether this install is registered. */
    fun getSiaStatus(callback: SbCallback<Boolean>) = worker.execute {
        callback.onSuccess(SbSdkStandIn.accessToken != null)
    }

    /** Registers with the ACCESS_TOKEN the app gives; cancel() gives up (CancellationException2). */
    fun register(callback: SbCallback<Map<String, String>>): Cancellable {
        val tracker = CallTracker()
        worker.execute {
            try {
                val task = MapTask(MapTask.Request(mapOf("ACCESS_TOKEN" to "")), mainExecutor)
                tracker.register(task)
                if (tracker.isCanceled) throw CancellationException2()
                ask(task) { it.handleMap(task) }
                val accessToken = task.result.values["ACCESS_TOKEN"]
                require(!accessToken.isNullOrEmpty()) { "no ACCESS_TOKEN given" }
                tracker.unregister(task)
                task.complete()
                SbSdkStandIn.accessToken = accessToken
                callback.onSuccess(mapOf("sub" to SbSdkStandIn.installation))
            } catch (e: Exception) {
                callback.onError(e)
            }
        }
        return tracker
    }

    fun newCall(request: SbRequest) = SbCall(this, request)

    /** After the user has authenticated, confirms the pending authorization named by its scaData. */
    fun confirm(authorization: Map<String, String>, callback: SbCallback<Void?>) = worker.execute {
        try {
            check(SbSdkStandIn.accessToken != null) { "SDK not registered" }
            val authReqId = JSONObject(authorization["scaData"]).getString("authReqId")
            val parameters = AuthenticationTask.Parameters(0, authorization["title"], authorization["message"])
            val task = AuthenticationTask(parameters, mainExecutor)
            ask(task) { it.handleAuthentication(task) }
            task.complete()
            check(SbSdkStandIn.resolve(authReqId, "confirmed")) { "no pending authorization $authReqId" }
            callback.onSuccess(null)
        } catch (e: Exception) {
            callback.onError(e)
        }
    }

    /** Forgets the registration and the push token. */
    fun clear(callback: SbCallback<Void?>) = worker.execute {
        SbSdkStandIn.accessToken = null
        SbSdkStandIn.pushToken = null
        callback.onSuccess(null)
    }

    /** Where the SCA service sends this install's push messages. */
    fun setPushToken(token: String, callback: SbCallback<Void?>) = worker.execute {
        if (SbSdkStandIn.accessToken == null) {
            callback.onError(IllegalStateException("SDK not registered"))
        } else {
            SbSdkStandIn.pushToken = token
            callback.onSuccess(null)
        }
    }

    /** Hands the task to the app's handler and waits for its answer (throws if it is cancelled). */
    private fun ask(task: CommandTask<*, *>, send: (CommandHandler) -> Unit) {
        val handler = checkNotNull(commandHandler()) { "no CommandHandler set" }
        mainExecutor.execute { send(handler) }
        task.await()
    }
}
