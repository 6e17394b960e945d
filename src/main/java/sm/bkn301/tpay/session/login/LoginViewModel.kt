package sm.bkn301.tpay.session.login

import androidx.lifecycle.viewModelScope
import app.session.AuthApi
import app.session.SessionStorage
import app.session.ui.BaseViewModel
import app.state.StateAccessor
import auth.dto.ConfirmLoginRequest
import auth.dto.LoginOtpRequest
import auth.dto.LoginRequest
import dagger.hilt.android.lifecycle.HiltViewModel
import io.state.LoadState
import io.state.Result
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * Login with phone and password, then the OTP sent by SMS. The phone, the password and the
 * refresh token of the pending login are kept in the saved state for the OTP step.
 */
@HiltViewModel
class LoginViewModel @Inject constructor(
    private val sessionManager: AuthApi,
    val sessionStore: SessionStorage,
    private val savedStateHandle: StateAccessor,
) : BaseViewModel() {

    /**
     * The last failure, until the screen that shows it clears it.
     */
    val error = MutableStateFlow<Exception?>(null)

    val loading = MutableStateFlow(false)

    private val navigationEvents = Channel<Boolean>(Channel.BUFFERED)

    /**
     * True once for each accepted phone and password: the OTP step opens.
     */
    val navigation: Flow<Boolean> = navigationEvents.receiveAsFlow()

    /**
     * The password of the pending login, for the offer of biometric unlock.
     */
    val password: String?
        get() = savedStateHandle[PASSWORD]

    fun login(phone: String, password: String) {
        loading.value = true
        viewModelScope.launch {
            when (val result = sessionManager.login(LoginRequest(phone, password))) {
                is Result.Success -> {
                    savedStateHandle[PHONE] = phone
                    savedStateHandle[PASSWORD] = password
                    savedStateHandle[REFRESH_TOKEN] = result.value.refreshToken
                    navigationEvents.send(true)
                }
                is Result.Failure -> error.value = result.error.asException()
            }
            loading.value = false
        }
    }

    /**
     * Sends the code; a success saves the session, which the activity observes.
     */
    fun confirmLogin(otp: String) {
        val request = ConfirmLoginRequest(
            savedStateHandle[PHONE] ?: error("Phone is null"),
            savedStateHandle[PASSWORD] ?: error("Password is null"),
            savedStateHandle[REFRESH_TOKEN] ?: error("Refresh token is null"),
            otp,
        )
        loading.value = true
        viewModelScope.launch {
            val result = sessionManager.confirmLogin(request)
            if (result is Result.Failure) error.value = result.error.asException()
            loading.value = false
        }
    }

    /**
     * Asks for a new code for the pending login.
     */
    fun askOtpCode() {
        val request = LoginOtpRequest(
            savedStateHandle[PHONE] ?: error("Phone is null"),
            savedStateHandle[PASSWORD] ?: error("Password is null"),
            savedStateHandle[REFRESH_TOKEN] ?: error("Refresh token is null"),
        )
        otpState.value = LoadState.Loading()
        viewModelScope.launch {
            otpState.value = when (val result = sessionManager.askOtpCode(request)) {
                is Result.Success -> {
                    savedStateHandle[REFRESH_TOKEN] = result.value.refreshToken
                    LoadState.Success(Unit)
                }
                is Result.Failure -> {
                    error.value = result.error.asException()
                    LoadState.Error(result.error)
                }
            }
        }
    }

    private fun Throwable.asException(): Exception = this as? Exception ?: RuntimeException(this)

    private companion object {
        const val PHONE = "mobileNumber"
        const val PASSWORD = "password"
        const val REFRESH_TOKEN = "refreshToken"
    }
}
