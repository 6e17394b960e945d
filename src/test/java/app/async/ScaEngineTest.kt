package app.async

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.enrollment.EnrollmentImpl
import app.network.CallTracker
import app.network.ClientProvider
import app.network.HeaderInterceptor
import app.network.LazyClientProvider
import app.network.TokenRefreshInterceptor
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
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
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
import sbsdk.SbSdkStandIn
import sbsdk.SbServer
import storage.FilterTransactionsBinding
import stub.keystore.AndroidKeyStoreProvider
import task.AuthenticationTask

/**
 * The SCA SDK's engine against the SDK stand-in's servers: the install enrolls (registerclient, then
 * the enrollment states, answering the one-time code challenge the way the app's handler would),
 * and a call to the SCA API then carries the token for the endpoint's scope.
 */
@RunWith(RobolectricTestRunner::class)
class ScaEngineTest {
    private lateinit var server: SbServer

    @Before
    fun setUp() {
        AndroidKeyStoreProvider.install()
        SbSdkStandIn.reset()
        server = SbServer.start()
    }

    @After
    fun tearDown() = server.stop()

    @Suppress("UNCHECKED_CAST")
    @Test
    fun enrollsWithTheOneTimeCodeThenCallsTheScaApiWithAScopedToken() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val crypto = CryptoComponents(context, server.publicKey)
        val keyManager = crypto.keyManager as KeyManager
        val credentials = FilterTransactionsBinding(PreferencesStorage(context, "sb_credentials", null), { "4000123412341234" }, keyManager)
        // the user reads the code and types it in the challenge's task
        val codes = LinkedBlockingQueue<String>()
        val handler = object : CommandHandler {
            override fun handleCombinedRequest(command: CombinedRequestTask) = command.setResult(CombinedRequestTask.Result(codes.take()))
            override fun handleAuthentication(command: AuthenticationTask) = command.cancel()
            override fun handleMapRequest(command: MapRequestTask) = command.cancel()
            override fun handleMap(command: MapTask) = command.cancel()
            override fun handleSimpleRequest(command: SimpleRequestTask) = command.cancel()
            override fun dispose() = Unit
        }
        val executor = Executors.newSingleThreadExecutor()
        val authApi = AuthApi(server.authUrl)
        val factory = EnrollmentImpl.EnrollmentFactoryImpl(authApi, EnrollmentConfig(handler, OtpListener { codes.put(it) }),
            executor, credentials, null, keyManager, crypto.retryPolicy, null)
        val preferences = DispatchTask(BiometricsPreferences(context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)))
        val fingerprint = app.device.FilterTransactionsBinding(context)
        val base = LazyClientProvider(null) as Provider<OkHttpClient>
        val plain = ClientProvider(base, HeaderInterceptor("tpay", "", "106", preferences, fingerprint), 10_000, CertificatePinner.DEFAULT)
        val tokens = TokenManager(plain as Provider<OkHttpClient>, credentials, crypto.retryPolicy, authApi,
            ContentDigestApi(server.apiUrl, credentials), factory, executor, null)

        val attributes = Executors.newSingleThreadExecutor()
            .submit<Map<String, String>> { tokens.authenticate(DispatchTask(plain.get() as OkHttpClient), CallTracker()) }
            .get(20, TimeUnit.SECONDS)

        assertTrue(credentials.isRegistered)
        assertEquals("4000123412341234", SbSdkStandIn.accessToken)
        assertTrue(attributes.isEmpty())
        SbSdkStandIn.addPendingAuthorization("pay-1", "Payment", "10.00 EUR at Shop", "{}")
        val interceptor = TokenRefreshInterceptor(server.apiUrl, server.authUrl, "", "tpay", "106", preferences, tokens, fingerprint,
            TokenRefreshInterceptor.TimeoutConfig(30_000))
        val api = ClientProvider(base, interceptor, 10_000, CertificatePinner.DEFAULT).get() as OkHttpClient
        api.newCall(Request.Builder().url(server.apiUrl + "sbauth/v1/authorizations").build()).execute().use {
            assertEquals(200, it.code)
            val pending = JSONArray(it.body!!.string()).getJSONObject(0)
            assertEquals("pay-1", JSONObject(pending.getString("scaData")).getString("authReqId"))
        }
    }
}
