/*
 * Holds the sign-up state shared by the registration screens. Fields sit in savedStateHandle under
 * string keys, and buildRegistrationRequest combines them into one SignUpRequest that
 * submitRegistration hands to a SignUpTask. The three flows start at null, meaning nothing
 * attempted yet.
 */
package sm.bkn301.tpay.session.register

import androidx.lifecycle.viewModelScope
import app.register.SignUpTask
import app.session.AuthApi
import app.session.ui.BaseViewModel
import app.state.StateAccessor
import app.register.ConfirmRegisterTask
import auth.dto.SignUpRequest
import dagger.hilt.android.lifecycle.HiltViewModel
import io.state.LoadState
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class RegisterViewModel @Inject constructor(
    val sessionManager: AuthApi,
    val savedStateHandle: StateAccessor
) : BaseViewModel() {
    val registrationState = MutableStateFlow<LoadState<Unit>?>(null)
    val validationState = MutableStateFlow<LoadState<Unit>?>(null)
    val errorState = MutableStateFlow<LoadState<Unit>?>(null)

    /**
     * Each required key is checked: a missing one throws IllegalStateException through error(),
     * and birthdate must be stored as a Long.
     */
    fun buildRegistrationRequest(): SignUpRequest {
        // SignUpRequest is a Java class: arguments in its order (email, phone, password,
        // birthDate, cardFourDigits).
        return SignUpRequest(
            savedStateHandle["emailAddress"]
                ?: error("Email address missing"),
            savedStateHandle["mobileNumber"]
                ?: error("Mobile number missing"),
            savedStateHandle["password"]
                ?: error("Password missing"),
            savedStateHandle.get<Long>("birthdate")
                ?: error("Birthdate missing"),
            savedStateHandle["lastCardDigits"]
                ?: error("Last card digits missing")
        )
    }

    fun submitRegistration() {
        // getOrThrow rethrows a build failure, leaving registrationState unchanged. On success
        // Loading is set before the launch, so it is visible at once.
        runCatching(::buildRegistrationRequest).onSuccess { request ->
            registrationState.value = LoadState.Loading()

            viewModelScope.launch {
                // Runs in viewModelScope, so it is cancelled when this ViewModel is cleared.
                SignUpTask(request, this@RegisterViewModel)()
            }
        }.getOrThrow()
    }

    /**
     * Sends the sign-up fields with the OTP; the outcome lands in validationState.
     */
    suspend fun confirmRegistration(request: SignUpRequest, refreshToken: String, otp: String) {
        // Suspends in the caller's coroutine instead of launching its own.
        ConfirmRegisterTask(request, refreshToken, otp, this)()
    }

    /**
     * The sign-up sent an OTP by SMS.
     */
    fun onSignedUp() {
        otpState.value = OtpStatus.CODE_SENT
    }
}
