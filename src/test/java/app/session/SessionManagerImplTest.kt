/*
 * Each test starts a BankServer, publishes its URL in the bank.url system property and builds the
 * manager with appSessionManager on NetworkModule's application scope. tearDown cancels that
 * scope, stops the server and clears the property. Calls return io.state.Result, which data() and
 * error() unwrap by casting, so the wrong variant fails the test. Login takes three steps: login
 * returns a handle, askOtpCode exchanges it for another, and confirmLogin with the server's last
 * OTP yields the session that the manager publishes in sessionState.
 */
package app.session

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.net.ApiException
import app.net.NetworkIoException
import app.net.NetworkModule
import auth.dto.ChangePasswordRequest2
import auth.dto.ConfirmChangePasswordRequest
import auth.dto.ConfirmLoginRequest
import auth.dto.ConfirmResetPasswordRequest
import auth.dto.ConfirmSignUpRequest
import auth.dto.LoginOtpRequest
import auth.dto.LoginRequest
import auth.dto.ResetPasswordRequest
import auth.dto.SignUpRequest
import com.kreosoft.tpay.R
import errors.ErrorFormatter
import io.state.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sm.bkn301.tpay.data.model.Session
import stub.bank.BankServer
import java.time.LocalDate
import java.time.ZoneId

/**
 * The session manager as the app builds it (NetworkModule's providers) against the bank stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class SessionManagerImplTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var server: BankServer
    private lateinit var scope: CoroutineScope
    private lateinit var manager: SessionManagerImpl

    @Before
    fun setUp() {
        server = BankServer.start()
        // Set before the manager is built, since appSessionManager points it at the server through
        // this property.
        System.setProperty("bank.url", server.url)
        scope = NetworkModule.provideApplicationScope()
        manager = appSessionManager(context, scope)
    }

    @After
    fun tearDown() {
        // Cancelled first, so any coroutine the manager launched in the scope stops before the
        // server goes away.
        scope.cancel()
        server.stop()
        System.clearProperty("bank.url")
    }

    /**
     * Casts rather than checks, so a Failure surfaces as a ClassCastException that fails the test.
     */
    private fun <T> Result<T>.data(): T = (this as Result.Success).value

    private fun Result<*>.error(): Throwable = (this as Result.Failure).error

    /**
     * The same three steps as the first test without its checks, where the refreshToken of each
     * step is the handle passed to the next. Tests that only need a logged-in manager, or need to
     * verify a password, reuse it.
     */
    private suspend fun login(password: String = PASSWORD): Session {
        val handle = manager.login(LoginRequest(PHONE, password)).data().refreshToken
        val resent = manager.askOtpCode(LoginOtpRequest(PHONE, password, handle)).data().refreshToken
        // The OTP is read back from the server for this phone, and !! fails the test if none was
        // sent.
        val otp = server.lastOtp(PHONE)!!
        return manager.confirmLogin(ConfirmLoginRequest(PHONE, password, resent, otp)).data().session
    }

    @Test
    fun loginWithPasswordThenOtpStoresTheSession() = runBlocking {
        val handle = manager.login(LoginRequest(PHONE, PASSWORD)).data().refreshToken
        val resent = manager.askOtpCode(LoginOtpRequest(PHONE, PASSWORD, handle)).data().refreshToken
        val otp = server.lastOtp(PHONE)!!
        // Picks a code that always differs from the real one: if the server sent 000000, the wrong
        // code is 111111, otherwise 000000.
        val wrong = if (otp == "000000") "111111" else "000000"

        val rejected = manager.confirmLogin(ConfirmLoginRequest(PHONE, PASSWORD, resent, wrong)).error()
        assertEquals(400, (rejected as ApiException).code)
        // A rejected code stores no session, and the same handle still works with the correct code
        // below.
        assertNull(manager.sessionState.value)

        val session = manager.confirmLogin(ConfirmLoginRequest(PHONE, PASSWORD, resent, otp)).data().session
        assertEquals(session, manager.sessionState.value)
        assertEquals(PHONE, session.phone)
        // The display name is compared lowercased, so only its letters matter, not their case.
        assertEquals("mario rossi", session.displayName.lowercase())
        assertNotNull(session.accessToken)
    }

    @Test
    fun expiredSessionDropsTheAccessTokenAndKeepsTheSession() = runBlocking {
        val session = login()
        assertTrue(manager.checkSession() is Result.Success)

        // Once the server expires sessions, checkSession fails with 401. The access token is then
        // cleared on sessionState, which is awaited for up to 5 seconds.
        server.expireSessions()
        assertEquals(401, (manager.checkSession().error() as ApiException).code)

        val kept = withTimeout(5_000) { manager.sessionState.first { it?.accessToken == null } }
        // Everything else is kept: the stored session equals the logged-in one with only
        // accessToken set to null.
        assertEquals(session.copy(accessToken = null), kept)
    }

    @Test
    fun errorsAreMappedAndFormatted() = runBlocking {
        val formatter = ErrorFormatter(context)
        // A wrong password is a 401 ApiException with its English message. Stopping the server
        // turns the same call into a NetworkIoException, formatted as the error_network string.
        val wrongPassword = manager.login(LoginRequest(PHONE, "wrong")).error()
        assertEquals(401, (wrongPassword as ApiException).code)
        assertEquals("Wrong phone number or password", formatter.format(wrongPassword))

        server.stop()
        val unreachable = manager.login(LoginRequest(PHONE, PASSWORD)).error()
        assertTrue(unreachable is NetworkIoException)
        assertEquals(context.getString(R.string.error_network), formatter.format(unreachable))
    }

    @Test
    fun signUpWithOtpStoresTheNewUsersSession() = runBlocking {
        // The birth date travels as epoch milliseconds from millis(), and the same value must be
        // repeated in the confirmation.
        val birthDate = millis(LocalDate.of(1990, 7, 1))
        val request = SignUpRequest("new@example.com", NEW_PHONE, "Secret12", birthDate, "5678")
        val handle = manager.signUp(request).data().refreshToken
        val otp = server.lastOtp(NEW_PHONE)!!

        val session = manager.confirmSignUp(
            ConfirmSignUpRequest(request.email, NEW_PHONE, request.password, birthDate, "5678", handle, otp),
        ).data().session
        assertEquals(NEW_PHONE, session.phone)
        assertEquals(session, manager.sessionState.value)
    }

    @Test
    fun forgottenPasswordIsReplacedWithOtp() = runBlocking {
        val birthDate = millis(LocalDate.of(1985, 4, 12))
        // The phone, birth date and 1234 given here are repeated in the confirmation together with
        // the handle and the server's OTP.
        val handle = manager.sendForgotPasswordRequest(ResetPasswordRequest(PHONE, birthDate, "1234")).data().refreshToken
        val otp = server.lastOtp(PHONE)!!

        manager.confirmRecoveryPassword(
            ConfirmResetPasswordRequest(PHONE, birthDate, "1234", otp, "NewPass1", "NewPass1", handle),
        ).data()
        // A full login with the new password proves the reset took effect.
        assertNotNull(login("NewPass1").accessToken)
    }

    @Test
    fun passwordIsChangedWithOtpOnlyWhenLoggedIn() = runBlocking {
        val request = ChangePasswordRequest2(PHONE, "1234", null, PASSWORD)
        // Before any login, changePassword fails with SdkNotRegisteredException.
        assertTrue(manager.changePassword(request).error() is app.data.repository.SdkNotRegisteredException)

        login()
        val handle = manager.changePassword(request).data().refreshToken
        val otp = server.lastOtp(PHONE)!!
        manager.confirmChangePassword(
            ConfirmChangePasswordRequest(PHONE, "1234", handle, PASSWORD, "Changed1", "Changed1", otp),
        ).data()
        // Afterwards the old password is refused and only the new one logs in.
        assertTrue(manager.login(LoginRequest(PHONE, PASSWORD)).error() is ApiException)
        assertTrue(manager.login(LoginRequest(PHONE, "Changed1")) is Result.Success)
    }

    /**
     * Midnight at the start of the day in the JVM's default zone, so the value depends on the zone
     * the tests run in.
     */
    private fun millis(date: LocalDate) = date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()

    private companion object {
        // PHONE with PASSWORD must log in on a freshly started server, while NEW_PHONE is used
        // only for sign-up.
        const val PHONE = "3331234567"
        const val PASSWORD = "Password1"
        const val NEW_PHONE = "3339876543"
    }
}
