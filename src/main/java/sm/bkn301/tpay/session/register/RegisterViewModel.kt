package sm.bkn301.tpay.session.register

import androidx.lifecycle.viewModelScope
import app.register.SignUpTask
import app.session.AuthApi
import app.session.ui.BaseViewModel
import app.state.StateAccessor
import auth.dto.SignUpRequest
import io.state.LoadState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class RegisterViewModel(
    private val sessionManager: AuthApi,
    val savedStateHandle: StateAccessor
) : BaseViewModel() {
    /**
     * Null until the first submission.
     */
    val registrationState = MutableStateFlow<LoadState<Unit>?>(null)
    val validationState = MutableStateFlow<LoadState<Unit>?>(null)
    val errorState = MutableStateFlow<LoadState<Unit>?>(null)

    /**
     * Every key must already be present; emailAddress and password are not written by step 2 and
     * must be set before submitting.
     */
    private fun buildRegistrationRequest(): SignUpRequest {
        return SignUpRequest(
            emailAddress = savedStateHandle["emailAddress"]
                ?: error("Email address missing"),
            mobileNumber = savedStateHandle["mobileNumber"]
                ?: error("Mobile number missing"),
            password = savedStateHandle["password"]
                ?: error("Password missing"),
            birthdate = savedStateHandle.get<Long>("birthdate")
                ?: error("Birthdate missing"),
            lastCardDigits = savedStateHandle["lastCardDigits"]
                ?: error("Last card digits missing")
        )
    }

    fun submitRegistration() {
        // A missing key throws IllegalStateException, which getOrThrow rethrows, so the state
        // never moves to Loading.
        runCatching(::buildRegistrationRequest).onSuccess { request ->
            registrationState.value = LoadState.Loading()

            viewModelScope.launch {
                app.register.SignUpTask(this@RegisterViewModel, request)
            }
        }.getOrThrow()
    }
}
