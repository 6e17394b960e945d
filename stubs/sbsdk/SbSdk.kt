// Stand-in for the SCA SDK (the real one can't be had): the app's entry to the SDK, handing its work
// to the SDK's engine the project carries, against the SCA service at [url] (sbsdk.SbServer in the
// tests and the start command). Registering runs the engine's enrollment (TokenManager with
// EnrollmentImpl); the tasks it shows go to the CommandHandler that [commandHandler] gives (the one
// the app has set), on the main thread. The pending list, confirm (after asking the app to
// authenticate the user through an AuthenticationTask), reject and the push token are calls to the
// service's API through the engine's OkHttp client with TokenRefreshInterceptor, which gets the
// token for each endpoint's scope. The engine is made when first needed, with the service's public
// key, which the stand-in asks of the service (the real SDK carries it). Callbacks come on the SDK's
// own threads.
package sbsdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Base64
import app.api.Cancellable
import app.async.CommandTask
import app.async.Provider
import app.async.TokenManager
import app.enrollment.EnrollmentImpl
import app.network.CallTracker
import app.network.ClientProvider
import app.network.HeaderInterceptor
import app.network.LazyClientProvider
import app.network.TokenRefreshInterceptor
import app.prefs.BiometricsPreferences
import app.session2.EmptyTokenProvider
import app.tpay.core.DispatchTask
import auth.AuthApi
import auth.ContentDigestApi
import core.EnrollmentConfig
import fenlevan.CryptoComponents
import fenlevan.KeyManager
import fenlevan.PreferencesStorage
import handling.CommandHandler
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import okhttp3.CertificatePinner
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import remote.task.CombinedRequestTask
import remote.task.MapRequestTask
import remote.task.MapTask
import remote.task.SimpleRequestTask
import storage.FilterTransactionsBinding
import task.AuthenticationTask

class SbSdk(
    private val context: Context,
    private val url: String,
    private val preferences: BiometricsPreferences,
    private val commandHandler: () -> CommandHandler?,
) {
    internal val worker: ExecutorService = Executors.newCachedThreadPool { Thread(it, "sbsdk").apply { isDaemon = true } }
    private val mainExecutor = Executor { Handler(Looper.getMainLooper()).post(it) }
    private val engine by lazy { Engine() }

    /** The engine and this install's credentials; made on the SDK's threads (it asks the service). */
    private inner class Engine {
        private val fingerprint = app.device.FilterTransactionsBinding(context)
        private val headers = DispatchTask(preferences)

        @Suppress("UNCHECKED_CAST")
        private val base = LazyClientProvider(null) as Provider<OkHttpClient>

        @Suppress("UNCHECKED_CAST")
        private val plain = ClientProvider(base, HeaderInterceptor(ORIGIN, "", VERSION, headers, fingerprint), TIMEOUT,
            CertificatePinner.DEFAULT) as Provider<OkHttpClient>
        private val crypto = CryptoComponents(context, serviceKey())
        private val authApi = AuthApi(url + "auth/")
        val credentials = FilterTransactionsBinding(PreferencesStorage(context, "sb_credentials", null), EmptyTokenProvider(),
            crypto.keyManager as KeyManager)
        val tokens = TokenManager(plain, credentials, crypto.retryPolicy, authApi, ContentDigestApi(url + "api/", credentials),
            EnrollmentImpl.EnrollmentFactoryImpl(authApi, EnrollmentConfig(AppHandler(), null), mainExecutor, credentials, null,
                crypto.keyManager, crypto.retryPolicy, null),
            mainExecutor, null)
        val api = ClientProvider(base, TokenRefreshInterceptor(url + "api/", url + "auth/", "", ORIGIN, VERSION, headers, tokens,
            fingerprint, TokenRefreshInterceptor.TimeoutConfig(TIMEOUT)), TIMEOUT, CertificatePinner.DEFAULT).get() as OkHttpClient

        private fun serviceKey(): ByteArray =
            plain.get().newCall(Request.Builder().url(url + "auth/publickey").build()).execute().use {
                Base64.decode(JSONObject(it.body!!.string()).getString("publicKey"), Base64.DEFAULT)
            }
    }

    /** The app's handler of the moment; a task that finds none is cancelled. */
    private inner class AppHandler : CommandHandler {
        override fun handleAuthentication(command: AuthenticationTask) = commandHandler()?.handleAuthentication(command) ?: command.cancel()

        override fun handleMapRequest(command: MapRequestTask) = commandHandler()?.handleMapRequest(command) ?: command.cancel()

        override fun handleMap(command: MapTask) = commandHandler()?.handleMap(command) ?: command.cancel()

        override fun handleSimpleRequest(command: SimpleRequestTask) = commandHandler()?.handleSimpleRequest(command) ?: command.cancel()

        override fun handleCombinedRequest(command: CombinedRequestTask) =
            commandHandler()?.handleCombinedRequest(command) ?: command.cancel()

        override fun dispose() = Unit
    }

    /** Whether this install is registered (its enrollment ended with the session tokens). */
    fun getSiaStatus(callback: SbCallback<Boolean>) = answer(callback) { engine.credentials.hasCredentials() }

    /** Runs the enrollment; cancel() gives up (CancellationException2). */
    fun register(callback: SbCallback<Map<String, String>>): Cancellable = CallTracker().also { tracker ->
        answer(callback) { engine.tokens.authenticate(DispatchTask(engine.tokens.provider.get()), tracker) }
    }

    fun newCall(request: SbRequest) = SbCall(this, request)

    /** After the user has authenticated, confirms the pending authorization named by its scaData. */
    fun confirm(authorization: Map<String, String>, callback: SbCallback<Void?>) = answer(callback) {
        check(engine.credentials.hasCredentials()) { "SDK not registered" }
        val authReqId = JSONObject(authorization["scaData"]!!).getString("authReqId")
        val task = AuthenticationTask(AuthenticationTask.Parameters(0, authorization["title"], authorization["message"]), mainExecutor)
        ask(task) { it.handleAuthentication(task) }
        task.complete()
        call(2, "sbauth/v1/authorization", JSONObject().put("authReqId", authReqId).toString())
        null
    }

    /** Forgets the registration and the session. */
    fun clear(callback: SbCallback<Void?>) = answer(callback) {
        engine.tokens.logout()
        engine.credentials.clear()
        null
    }

    /** Where the SCA service sends this install's push messages. */
    fun setPushToken(token: String, callback: SbCallback<Void?>) = answer(callback) {
        call(3, "sbauth/v1/pushToken", JSONObject().put("token", token).toString())
        null
    }

    /** A call to the service's API for the registered install (see SbRequest); a refusal throws. */
    internal fun call(method: Int, path: String, body: String?): SbResponse {
        check(engine.credentials.hasCredentials()) { "SDK not registered" }
        val request = Request.Builder().url(url + "api/" + path)
            .method(listOf("GET", "POST", "PUT", "DELETE")[method - 1], body?.toRequestBody("application/json".toMediaType()))
        return engine.api.newCall(request.build()).execute().use { SbResponse(it.code, it.body!!.bytes()) }
    }

    /** Runs [work] on the SDK's threads and gives its result, or what it threw, to [callback]. */
    private fun <T> answer(callback: SbCallback<T>, work: () -> T) = worker.execute {
        val result = try {
            work()
        } catch (e: Exception) {
            callback.onError(e)
            return@execute
        }
        callback.onSuccess(result)
    }

    /** Hands the task to the app's handler and waits for its answer (throws if it is cancelled). */
    private fun ask(task: CommandTask<*, *>, send: (CommandHandler) -> Unit) {
        val handler = checkNotNull(commandHandler()) { "no CommandHandler set" }
        mainExecutor.execute { send(handler) }
        task.await()
    }

    private companion object {
        /** The headers' app origin and SDK version. */
        const val ORIGIN = "tpay"
        const val VERSION = "1"
        const val TIMEOUT = 10_000
    }
}
