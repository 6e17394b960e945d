/*
 * Implements AuthApi by turning each auth request into a service call, wrapping the outcome in a
 * Result, and keeping the stored session in step with the server. Every public call runs on
 * ioContext and goes through apiCallResult, so HTTP errors and thrown exceptions come back as
 * Result.Failure instead of propagating. Confirm and refresh calls build a Session from the
 * response's name and token plus the request's phone and refresh token, then save it to
 * sessionDao, which sessionState exposes. Calls needing authorisation read the stored session
 * first. The init collector and checkSession's 401 handling both clear the access token through
 * invalidateAccessToken.
 */
package app.session

import app.cards.formatIsoDate
import app.data.repository.SdkNotRegisteredException
import app.net.ApiException
import app.net.MoshiProvider
import app.net.NetworkIoException
import app.net.InvalidServerDataException
import auth.dto.ChangePasswordOtpRequest
import auth.dto.ChangePasswordOtpResponse
import auth.dto.ChangePasswordRequest2
import auth.dto.ChangePasswordResponse
import auth.dto.ConfirmChangePasswordRequest
import auth.dto.ConfirmChangePasswordResponse
import auth.dto.ConfirmLoginRequest
import auth.dto.ConfirmLoginResponse
import auth.dto.ConfirmResetPasswordRequest
import auth.dto.ConfirmResetPasswordResponse
import auth.dto.ConfirmSignUpRequest
import auth.dto.ConfirmSignUpResponse
import auth.dto.LoginOtpRequest
import auth.dto.LoginOtpResponse
import auth.dto.LoginRequest
import auth.dto.LoginResponse2
import auth.dto.ResetPasswordOtpRequest
import auth.dto.ResetPasswordOtpResponse
import auth.dto.ResetPasswordRequest
import auth.dto.ResetPasswordResponse
import auth.dto.SessionResponse2
import auth.dto.SignUpRequest
import auth.dto.SignUpResponse
import auth.flow.Credentials
import config.flags.FlagSource
import io.state.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.IOException
import java.net.SocketTimeoutException
import sm.bkn301.tpay.api.services.ErrorResponse
import sm.bkn301.tpay.api.services.LoginResponse
import sm.bkn301.tpay.api.services.RefreshTokenResponse
import sm.bkn301.tpay.api.services.pin.PinService
import sm.bkn301.tpay.api.services.pin.model.SignInRequest
import sm.bkn301.tpay.api.services.pin.model.RefreshPasswordConfirmResponse
import sm.bkn301.tpay.api.services.session.SessionService
import sm.bkn301.tpay.api.services.session.model.ApiExitRequest
import sm.bkn301.tpay.api.services.session.model.ApiLoginRequest
import sm.bkn301.tpay.api.services.session.model.RecoveryPasswordRequest
import sm.bkn301.tpay.api.services.session.model.GetMeResponse
import sm.bkn301.tpay.api.services.session.model.SessionResponse
import cache.CacheHolder
import sm.bkn301.tpay.data.model.Session

/**
 * Holds no session state of its own: the session lives in sessionDao, and the expiry flag in
 * sessionExpiredInterceptor, whose getFlag() value is written by checkSession and collected in
 * init.
 */
class SessionManagerImpl(
    val sessionService: SessionService,
    val pinService: PinService,
    val sessionDao: SessionStorage,
    val sessionExpiredInterceptor: FlagSource,
    val cacheManager: CacheHolder,
    val applicationScope: CoroutineScope,
    val ioContext: CoroutineDispatcher
) : AuthApi {

    init {
        // Launched once per instance on applicationScope, so the collector outlives individual
        // calls and runs until that scope is cancelled; each true value clears the access token,
        // and false is ignored.
        applicationScope.launch(ioContext) {
            sessionExpiredInterceptor.getFlag().collect { expired ->
                if (expired) invalidateAccessToken()
            }
        }
    }

    // Wraps a service call; error bodies are parsed into ApiException, IO failures become NetworkIoException.
    suspend fun <T> apiCallResult(call: suspend () -> Response<T>): Result<T> = try {
        // The call runs inside the try so that service exceptions, and the ApiException or
        // UnknownError thrown below for error responses, all reach the catch block.
        val response = call.invoke()
        if (response.isSuccessful) {
            // A 2xx response with a null body fails the !! and lands in the catch, coming back as
            // a Failure holding the NullPointerException.
            Result.Success(response.body()!!)
        } else {
            val error = response.errorBody()?.string()
            if (error != null) {
                // Example: a 401 whose body parses to an ErrorResponse becomes ApiException(401,
                // errorObj), which checkSession matches on code 401; a missing body or one Moshi
                // parses to null becomes UnknownError.
                val errorObj = MoshiProvider.moshi
                    .adapter(ErrorResponse::class.java)
                    .fromJson(error)
                if (errorObj != null) throw ApiException(response.code(), errorObj) else throw UnknownError()
            } else throw UnknownError()
        }
    } catch (e: Throwable) {
        // Cancellation is rethrown so a cancelled caller stops instead of receiving a Failure.
        if (e is CancellationException) throw e
        e.printStackTrace()
        // SocketTimeoutException is itself an IOException, so it is matched first and kept as it
        // is; any other IOException is replaced by a bare NetworkIoException, and everything else,
        // including ApiException and UnknownError, passes through unchanged.
        Result.Failure(
            when (e) {
                is SocketTimeoutException -> e
                is IOException -> NetworkIoException()
                is InvalidServerDataException -> e
                else -> e
            }
        )
    }

    /**
     * The session is saved before Success is returned, so sessionState already holds it when the
     * caller resumes; a Failure saves nothing.
     */
    override suspend fun confirmLogin(request2: ConfirmLoginRequest): Result<ConfirmLoginResponse> = withContext(ioContext) {
        when (val result = apiCallResult { sessionService.confirmLoginStep(request2) }) {
            is Result.Failure -> result
            is Result.Success<SessionResponse> -> {
                ConfirmLoginResponse(
                    session = Session(
                        displayName = result.value.displayName,
                        phone = request2.phoneNumber,
                        accessToken = result.value.token,
                        refreshToken = request2.refreshToken
                    )
                ).also { sessionDao.saveSession(it.session) }.let {
                    Result.Success(it)
                }
            }
        }
    }

    /**
     * The token comes from the first value of the stored session; with no session or no access
     * token the call fails with SdkNotRegisteredException(0) and sends no request. On success
     * nothing is saved, and the refresh token and smsOtp are only handed back.
     */
    override suspend fun changePassword(changePasswordRequest: ChangePasswordRequest2): Result<ChangePasswordResponse> {
        val token = withContext(ioContext) {
            sessionDao.getSession().firstOrNull()?.accessToken
        } ?: return Result.Failure(SdkNotRegisteredException(0))
        return withContext(ioContext) {
            when (val result = apiCallResult {
                sessionService.changePasswordStep(token, changePasswordRequest)
            }) {
                is Result.Failure -> result
                is Result.Success<RefreshTokenResponse> -> {
                    Result.Success(ChangePasswordResponse(result.value.refreshToken, result.value.smsOtp))
                }
            }
        }
    }

    /**
     * Stores no session; confirmSignUp is the call that saves one.
     */
    override suspend fun signUp(signUpRequest: SignUpRequest): Result<SignUpResponse> = withContext(ioContext) {
        when (val result = apiCallResult { sessionService.signUpStep(signUpRequest) }) {
            is Result.Failure -> result
            is Result.Success<RefreshTokenResponse> -> Result.Success(SignUpResponse(result.value.refreshToken, result.value.smsOtp))
        }
    }

    /**
     * Stores nothing; sendForgotPasswordStep sends the request through pinService.
     */
    override suspend fun sendForgotPasswordRequest(resetPasswordRequest: ResetPasswordRequest): Result<ResetPasswordResponse> = withContext(ioContext) {
        when (val result = apiCallResult { sessionService.sendForgotPasswordStep(resetPasswordRequest) }) {
            is Result.Failure -> result
            is Result.Success<RefreshTokenResponse> -> {
                Result.Success(ResetPasswordResponse(result.value.refreshToken, result.value.smsOtp))
            }
        }
    }

    /**
     * Same shape as confirmLogin: phone and refresh token come from the request, name and access
     * token from the response, and the session is saved before returning.
     */
    override suspend fun confirmSignUp(confirmSignUpRequest: ConfirmSignUpRequest): Result<ConfirmSignUpResponse> = withContext(ioContext) {
        when (val result = apiCallResult { sessionService.confirmSignUpStep(confirmSignUpRequest) }) {
            is Result.Failure -> result
            is Result.Success<SessionResponse> -> {
                ConfirmSignUpResponse(
                    session = Session(
                        displayName = result.value.displayName,
                        phone = confirmSignUpRequest.phone,
                        accessToken = result.value.token,
                        refreshToken = confirmSignUpRequest.refreshToken,
                    )
                ).also { sessionDao.saveSession(it.session) }.let {
                    Result.Success(it)
                }
            }
        }
    }

    /**
     * The rebuilt session replaces the stored one, so an access token that invalidateAccessToken
     * had nulled is filled in again here.
     */
    override suspend fun refreshSession(credentials: Credentials): Result<SessionResponse2> = withContext(ioContext) {
        when (val result = apiCallResult { sessionService.refreshSessionStep(credentials) }) {
            is Result.Failure -> result
            is Result.Success<SessionResponse> -> {
                Session(
                    displayName = result.value.displayName,
                    phone = credentials.phone,
                    accessToken = result.value.token,
                    refreshToken = credentials.refreshToken,
                ).also { sessionDao.saveSession(it) }.let {
                    Result.Success(SessionResponse2(session = it))
                }
            }
        }
    }

    /**
     * The stored session and its access token are only checked here and not sent; the request
     * reaches the step unchanged. Without them the call fails early with
     * SdkNotRegisteredException(0).
     */
    override suspend fun askChangePasswordOtpCode(request: ChangePasswordOtpRequest): Result<ChangePasswordOtpResponse> = withContext(ioContext) {
        val session = sessionDao.getSession().first() ?: return@withContext Result.Failure(SdkNotRegisteredException(0))
        if (session.accessToken == null) return@withContext Result.Failure(SdkNotRegisteredException(0))

        when (val result = apiCallResult { sessionService.askChangePasswordOtpStep(request) }) {
            is Result.Failure -> result
            is Result.Success<LoginResponse> -> {
                Result.Success(ChangePasswordOtpResponse(result.value.refreshToken))
            }
        }
    }

    /**
     * Signs out with the refresh token. With no session or no refresh token it returns Success at
     * once and clears nothing. Otherwise the server result is kept, the session and cache are
     * cleared whatever it was, and only then is it returned, so a failed request still leaves
     * local state cleared.
     */
    override suspend fun exit(): Result<Unit> = withContext(ioContext) {
        val session = sessionDao.getSession().value ?: return@withContext Result.Success(Unit)
        val token = session.refreshToken ?: return@withContext Result.Success(Unit)

        val result = apiCallResult { sessionService.exitStep(token, session) }
        sessionDao.clearSession()
        cacheManager.clear()

        when (result) {
            is Result.Failure -> result
            is Result.Success<ResponseBody> -> {
                Result.Success(Unit)
            }
        }
    }

    /**
     * Like exit, but authorises with the access token and calls removeSession instead of
     * clearSession; a session whose access token was already nulled is left in place, and Success
     * is returned.
     */
    override suspend fun logout(): Result<Unit> = withContext(ioContext) {
        val session = sessionDao.getSession().value ?: return@withContext Result.Success(Unit)
        val token = session.accessToken ?: return@withContext Result.Success(Unit)

        val result = apiCallResult { sessionService.logoutStep(token) }
        sessionDao.removeSession()
        cacheManager.clear()

        when (result) {
            is Result.Failure -> result
            is Result.Success<ResponseBody> -> {
                Result.Success(Unit)
            }
        }
    }

    /**
     * A missing session or access token fails without a request. Only an ApiException with code
     * 401 marks the session expired; timeouts, network errors and other codes are returned without
     * touching the session.
     */
    override suspend fun checkSession(): Result<Unit> = withContext(ioContext) {
        val session = sessionState.first()
        if (session?.accessToken == null) return@withContext Result.Failure(SdkNotRegisteredException(0))
        when (val result = apiCallResult { sessionService.checkSessionStep(session) }) {
            is Result.Failure -> {
                if (result.error is ApiException) {
                    if ((result.error).code == 401)  {
                        // Setting the flag notifies the collector in init. A flag that is already
                        // true does not emit again, so the access token is also nulled here. The
                        // failure is still returned to the caller.
                        sessionExpiredInterceptor.getFlag().value = true
                        invalidateAccessToken()
                    }
                }
                result
            }

            is Result.Success<GetMeResponse> -> Result.Success(Unit)
        }
    }

    override suspend fun askOtpCode(loginOtpRequest: LoginOtpRequest): Result<LoginOtpResponse> =
        withContext(ioContext) {
            // Only the refresh token is copied from the reply.
            return@withContext when (val result = apiCallResult { sessionService.askLoginOtpStep(loginOtpRequest) }) {
                is Result.Failure -> result
                is Result.Success<RefreshTokenResponse> -> {
                    Result.Success(LoginOtpResponse(result.value.refreshToken))
                }
            }
        }

    override suspend fun login(request: LoginRequest): Result<LoginResponse2> = withContext(ioContext) {
        // Stores nothing; a session is created only by the confirm and refresh calls.
        when (val result = apiCallResult { sessionService.loginStep(request) }) {
            is Result.Failure -> result
            is Result.Success<RefreshTokenResponse> -> {
                Result.Success(LoginResponse2(result.value.refreshToken, result.value.smsOtp))
            }
        }
    }

    /**
     * Keeps phone, display name and refresh token but drops the access token, so token-gated calls
     * fail with SdkNotRegisteredException(0) until refreshSession saves a new one. It does nothing
     * when no session is stored, and it does not switch dispatcher, so it runs on the caller's
     * context.
     */
    override suspend fun invalidateAccessToken() {
        val session = sessionDao.getSession().value
        if (session != null) {
            sessionDao.saveSession(session.copy(accessToken = null))
        }
    }

    override suspend fun confirmRecoveryPassword(confirmResetPasswordRequest: ConfirmResetPasswordRequest): Result<ConfirmResetPasswordResponse> = withContext(ioContext) {
        // Maps only the server message into the response; the stored session is untouched.
        when (val result = apiCallResult { sessionService.recoveryPasswordStep(confirmResetPasswordRequest) }) {
            is Result.Failure -> result
            is Result.Success<RefreshPasswordConfirmResponse> -> {
                Result.Success(ConfirmResetPasswordResponse(result.value.message))
            }
        }
    }

    /**
     * Re-read from sessionDao on each access, so there is no separate copy here to keep in sync.
     */
    override val sessionState: StateFlow<Session?>
        get() = sessionDao.getSession()

    override suspend fun confirmChangePassword(confirmChangePasswordRequest: ConfirmChangePasswordRequest): Result<ConfirmChangePasswordResponse> = withContext(ioContext) {
        // The stored access token is required and passed to the step; without it the call fails
        // early with SdkNotRegisteredException(0).
        val session = sessionDao.getSession().first() ?: return@withContext Result.Failure(SdkNotRegisteredException(0))
        val token = session.accessToken ?: return@withContext Result.Failure(SdkNotRegisteredException(0))
        when (val result = apiCallResult { sessionService.confirmChangePasswordStep(token, confirmChangePasswordRequest) }) {
            is Result.Failure -> result
            is Result.Success<RefreshPasswordConfirmResponse> -> {
                Result.Success(ConfirmChangePasswordResponse(result.value.message))
            }
        }
    }

    override suspend fun askForgotPasswordOtpCode(request: ResetPasswordOtpRequest): Result<ResetPasswordOtpResponse> = withContext(ioContext) {
        // Returns only the refresh token from the reply and stores nothing.
        when (val result = apiCallResult { sessionService.askForgotPasswordOtpStep(request) }) {
            is Result.Failure -> result
            is Result.Success<LoginResponse> -> {
                Result.Success(ResetPasswordOtpResponse(result.value.refreshToken))
            }
        }
    }

    private suspend fun SessionService.exitStep(authToken: String, request: Session) : Response<ResponseBody> {
        // Only the session's phone goes in the body; the auth token is whatever exit supplies,
        // which is the refresh token.
        val req = ApiExitRequest(request.phone)
        return sessionService.doExit(authToken, req)
    }

    private suspend fun SessionService.loginStep(request: LoginRequest): Response<RefreshTokenResponse> {
        // Copies the phone number and password into the service's login request.
        val req = ApiLoginRequest(request.phoneNumber, request.password)
        return sessionService.doLogin(req)
    }

    private suspend fun SessionService.logoutStep(authToken: String): Response<ResponseBody> {
        return sessionService.doLogout(authToken)
    }

    private suspend fun SessionService.refreshSessionStep(credentials: Credentials): Response<SessionResponse> {
        // The refresh token goes as a separate argument next to a login request built from the
        // stored credentials' phone and password.
        return sessionService.refreshSession(credentials.refreshToken, ApiLoginRequest(credentials.phone, credentials.password))
    }

    private suspend fun SessionService.sendForgotPasswordStep(request: ResetPasswordRequest): Response<RefreshTokenResponse> {
        // Goes through pinService rather than sessionService; the birthdate is converted with
        // formatIsoDate before sending.
        val req = RecoveryPasswordRequest(request.phone, request.birthdate.formatIsoDate(), request.lastCardDigits)
        return pinService.recoveryPassword(req)
    }

    /**
     * Also goes through pinService; the sign-up fields are passed in constructor order, with the
     * birth date converted by formatIsoDate.
     */
    private suspend fun SessionService.signUpStep(request: SignUpRequest): Response<RefreshTokenResponse> {
        val req = SignInRequest(
            request.email,
            request.phone,
            request.password,
            request.birthDate.formatIsoDate(),
            request.cardFourDigits,
        )
        return pinService.signIn(req)
    }

    /**
     * The remaining calls are built by the step classes.
     */
    private suspend fun SessionService.confirmLoginStep(request: ConfirmLoginRequest) = ConfirmLoginStep(this@SessionManagerImpl, request)()

    /**
     * Each step is built with this manager plus its request, and the token where one is needed,
     * then run at once through its invoke operator.
     */
    private suspend fun SessionService.changePasswordStep(token: String, request: ChangePasswordRequest2) = ChangePasswordStep(this@SessionManagerImpl, token, request)()

    private suspend fun SessionService.confirmSignUpStep(request: ConfirmSignUpRequest) = ConfirmSignUpStep(this@SessionManagerImpl, request)()

    private suspend fun SessionService.askChangePasswordOtpStep(request: ChangePasswordOtpRequest) = AskChangePasswordOtpStep(this@SessionManagerImpl, request)()

    private suspend fun SessionService.checkSessionStep(session: Session) = CheckSessionStep(this@SessionManagerImpl, session)()

    private suspend fun SessionService.askLoginOtpStep(request: LoginOtpRequest) = AskLoginOtpStep(this@SessionManagerImpl, request)()

    private suspend fun SessionService.recoveryPasswordStep(request: ConfirmResetPasswordRequest) = ConfirmRecoveryPasswordStep(this@SessionManagerImpl, request)()

    private suspend fun SessionService.confirmChangePasswordStep(token: String, request: ConfirmChangePasswordRequest) = ConfirmChangePasswordStep(this@SessionManagerImpl, token, request)()

    private suspend fun SessionService.askForgotPasswordOtpStep(request: ResetPasswordOtpRequest) = AskForgotPasswordOtpStep(this@SessionManagerImpl, request)()
}
