package transactions

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.net.NetworkModule
import app.session.SessionManagerImpl
import auth.dto.ConfirmLoginRequest
import auth.dto.LoginOtpRequest
import auth.dto.LoginRequest
import data.repository.cards.CardDataSourceImpl
import data.repository.cards.CardModule
import data.repository.cards.CardRepositoryImpl
import data.repository.cards.SharedPrefsSelectedCardIdRepository
import io.state.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import stub.bank.BankServer

/**
 * The app's network, session, card and transaction layers as its modules build them, against the
 * bank stand-in, logged in as the seeded user.
 */
class BankFixture {
    val context: Context = ApplicationProvider.getApplicationContext()
    val server: BankServer = BankServer.start().also { System.setProperty("bank.url", it.url) }
    private val scope = NetworkModule.provideApplicationScope()
    /**
     * The same flag instance goes to the OkHttp client, the session storage and the session
     * manager.
     */
    private val flag = NetworkModule.provideSessionExpiredFlag()
    val retrofit = NetworkModule.provideRetrofit(context, NetworkModule.provideOkHttpClient(flag))
    val io = NetworkModule.provideIoDispatcher()
    val cache = NetworkModule.provideCacheHolder(context)
    val session: SessionManagerImpl = NetworkModule.provideSessionManager(
        NetworkModule.provideSessionService(retrofit), NetworkModule.providePinService(retrofit),
        NetworkModule.provideSessionStorage(
            NetworkModule.provideEncSharedPreferences(context), NetworkModule.provideSharedPreferences(context), flag,
        ),
        flag, cache, scope, io,
    )
    val cards = CardRepositoryImpl(
        CardDataSourceImpl(
            NetworkModule.provideAcsService(retrofit), CardModule.provideCardService(retrofit), NetworkModule.provideSiaService(retrofit), io,
        ),
        session, SharedPrefsSelectedCardIdRepository(NetworkModule.provideSharedPreferences(context)), cache, io,
    )
    val transactions = TransactionRepositoryImpl(
        session,
        TransactionApiImpl(
            NetworkModule.provideTransactionService(retrofit), NetworkModule.provideCategoryService(retrofit),
            NetworkModule.provideSiaService(retrofit),
        ),
        cache, io,
    )

    init {
        runBlocking {
            // Each fixture starts its login from an empty cache.
            cache.clear()
            // A failed login is not a Result.Success, so the cast throws and construction fails.
            // The refresh token it returns is the handle for the OTP step.
            val handle = (session.login(LoginRequest(PHONE, PASSWORD)) as Result.Success).value.refreshToken
            val resent = (session.askOtpCode(LoginOtpRequest(PHONE, PASSWORD, handle)) as Result.Success).value.refreshToken
            session.confirmLogin(ConfirmLoginRequest(PHONE, PASSWORD, resent, server.lastOtp(PHONE)!!))
        }
    }

    fun close() {
        // Cancels the scope first, so no coroutine is left calling the stopped server. Clearing
        // bank.url keeps later tests from reaching it.
        scope.cancel()
        server.stop()
        System.clearProperty("bank.url")
    }

    /**
     * Collects the flow (view models share theirs on the main thread) until it gives a value
     * accepted by [accept], running the main looper meanwhile.
     */
    fun <T> await(flow: Flow<T>, accept: (T) -> Boolean): T {
        var last: T? = null
        var done = false
        // Unconfined runs the collector at once on this thread. Later values resume it on whatever
        // thread emits them, such as the main looper during idle().
        val job = CoroutineScope(Dispatchers.Unconfined).launch {
            // Values after the accepted one are ignored, so it is the one returned.
            flow.collect { if (!done) { last = it; done = accept(it) } }
        }
        // Up to 1000 rounds of running queued main-looper work and sleeping 10 ms, so at least
        // about 10 s before failing.
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done) {
                job.cancel()
                @Suppress("UNCHECKED_CAST")
                return last as T
            }
            Thread.sleep(10)
        }
        job.cancel()
        fail("No accepted value; last: $last")
        // fail is a Java void method to the compiler, so this throw lets the function end without
        // a value; it is not reached.
        throw IllegalStateException()
    }

    companion object {
        const val PHONE = "3331234567"
        const val PASSWORD = "Password1"
    }
}
