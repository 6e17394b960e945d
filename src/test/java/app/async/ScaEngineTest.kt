/*
 * Drives a full enrollment through the SDK engine. setUp builds a TokenManager over a freshly
 * started SbServer, with a CommandHandler that passes each combined-request task to the swappable
 * challenge lambda, together with a code the OtpListener has queued. enroll() then runs
 * authenticate on its own thread. The handler blocks on the code queue until the listener delivers
 * a code. The test replaces challenge before enrolling so it can watch the task's events and
 * answer wrongly first.
 */
package app.async

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.enrollment.EnrollmentImpl
import app.error.ApiError
import app.network.CallTracker
import app.network.ClientProvider
import app.network.HeaderInterceptor
import app.network.LazyClientProvider
import app.prefs.BiometricsPreferences
import app.tpay.core.DispatchTask
import auth.AuthApi
import auth.ContentDigestApi
import core.EnrollmentConfig
import fenlevan.CryptoComponents
import fenlevan.KeyManager
import fenlevan.PreferencesStorage
import handling.CommandHandler
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import otp.OtpListener
import remote.task.CombinedRequestTask
import remote.task.MapRequestTask
import remote.task.MapTask
import remote.task.SimpleRequestTask
import sbsdk.SbServer
import storage.FilterTransactionsBinding
import stub.keystore.AndroidKeyStoreProvider
import task.AuthenticationTask
import tasks.Task

/**
 * The SCA SDK's engine against the SDK stand-in's servers, on the enrollment branch the app doesn't
 * take (the app's runs through the registration data, see ScaActivationTest): an install that
 * registers with an access token answers a one-time code challenge.
 */
@RunWith(RobolectricTestRunner::class)
class ScaEngineTest {
    /**
     * Started in each setUp and stopped in tearDown, so registrations recorded by one test never
     * reach the next.
     */
    private lateinit var server: SbServer
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * preferences and fingerprint are used only by the HeaderInterceptor of the plain client built
     * in setUp.
     */
    private val preferences = DispatchTask(BiometricsPreferences(context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)))
    private val fingerprint = app.device.FilterTransactionsBinding(context)
    @Suppress("UNCHECKED_CAST")
    private val base = LazyClientProvider(null) as Provider<OkHttpClient>
    /**
     * lateinit because both depend on the server's public key and URLs, which exist only after
     * SbServer.start in setUp.
     */
    private lateinit var credentials: FilterTransactionsBinding
    private lateinit var tokens: TokenManager

    /** What the user does with a one-time code challenge, given the code the SMS brought. */
    private var challenge: (CombinedRequestTask, String) -> Unit = { task, code -> task.setResult(CombinedRequestTask.Result(code)) }

    @Suppress("UNCHECKED_CAST")
    @Before
    fun setUp() {
        // Installed first, before the crypto components and key manager are created from the
        // server's public key.
        AndroidKeyStoreProvider.install()
        server = SbServer.start()
        val crypto = CryptoComponents(context, server.publicKey)
        val keyManager = crypto.keyManager as KeyManager
        // Credentials persist under the sb_credentials preferences name. The lambda always yields
        // the same card string, which the last assertion expects as the server's only
        // registration.
        credentials = FilterTransactionsBinding(PreferencesStorage(context, "sb_credentials", null), { "4000123412341234" }, keyManager)
        // Codes arriving through the OtpListener are put here. The handler's take() blocks until
        // one arrives, so a challenge is only ever answered with a delivered code.
        val codes = LinkedBlockingQueue<String>()
        val handler = object : CommandHandler {
            override fun handleCombinedRequest(command: CombinedRequestTask) = challenge(command, codes.take())
            // Every command other than the combined request is cancelled, so enrollment can only
            // proceed through the code challenge.
            override fun handleAuthentication(command: AuthenticationTask) = command.cancel()
            override fun handleMapRequest(command: MapRequestTask) = command.cancel()
            override fun handleMap(command: MapTask) = command.cancel()
            override fun handleSimpleRequest(command: SimpleRequestTask) = command.cancel()
            override fun dispose() = Unit
        }
        // One single-thread executor is shared by the enrollment factory and the token manager.
        val executor = Executors.newSingleThreadExecutor()
        val authApi = AuthApi(server.authUrl)
        val factory = EnrollmentImpl.EnrollmentFactoryImpl(authApi, EnrollmentConfig(handler, OtpListener { codes.put(it) }),
            executor, credentials, null, keyManager, crypto.retryPolicy, null)
        val plain = ClientProvider(base, HeaderInterceptor("tpay", "", "106", preferences, fingerprint), 10_000, CertificatePinner.DEFAULT)
        tokens = TokenManager(plain as Provider<OkHttpClient>, credentials, crypto.retryPolicy, authApi,
            ContentDigestApi(server.apiUrl, credentials), factory, executor, null)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * authenticate runs off the test thread, and get gives up after 20 seconds, so a stalled
     * challenge fails with a timeout instead of hanging the run.
     */
    private fun enroll(): Map<String, String> = Executors.newSingleThreadExecutor()
        .submit<Map<String, String>> { tokens.authenticate(DispatchTask(tokens.provider.get()), CallTracker()) }
        .get(20, TimeUnit.SECONDS)

    @Test
    fun aRefusedCodeGoesBackToTheChallengeWhoseNextAnswerEnrolls() {
        val events = LinkedBlockingQueue<Task.Event>()
        // Answers first with 000000. The subscriber records every event and, on each ERROR event,
        // resubmits the code the SMS brought, so the refusal is followed by the real answer.
        challenge = { task, code ->
            task.resultQueue.subscribe { event ->
                events.put(event)
                if (event.status == Task.Status.ERROR) task.setResult(CombinedRequestTask.Result(code))
            }
            task.setResult(CombinedRequestTask.Result("000000"))
        }

        enroll()

        // The first event, within 5 seconds, must be the refusal, carried as an ApiError with code
        // 400. The next event, within another 5 seconds, must be the success.
        val refusal = events.poll(5, TimeUnit.SECONDS)!!
        assertEquals(Task.Status.ERROR, refusal.status)
        assertEquals(400, (refusal.error as ApiError).code)
        assertEquals(Task.Status.SUCCESS, events.poll(5, TimeUnit.SECONDS)?.status)
        // Registration is checked on both sides: the local credentials report it, and the server
        // recorded exactly the one card string.
        assertTrue(credentials.isRegistered)
        assertEquals(listOf("4000123412341234"), server.registrations())
    }
}
