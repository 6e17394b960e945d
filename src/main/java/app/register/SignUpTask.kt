/*
 * Submits the first registration step by rebuilding a SignUpRequest from the given request's
 * fields and sending it to the session manager. The result is stored in registrationState as a
 * LoadState, which the step-two observer turns into UI changes.
 */
package app.register

import io.state.LoadState
import io.state.Result
import auth.dto.SignUpRequest
import sm.bkn301.tpay.session.register.RegisterViewModel

class SignUpTask(private val request: SignUpRequest, private val viewModel: RegisterViewModel) {
    suspend operator fun invoke() {
        viewModel.registrationState.value = when (
            val result = viewModel
                .sessionManager
                .signUp(
                    SignUpRequest(
                        request.email,
                        request.phone,
                        request.password,
                        request.birthDate,
                        request.cardFourDigits
                    )
                )
        ) {
            is Result.Success -> {
                viewModel.savedStateHandle["refreshToken"] =
                    result.value.refreshToken
                // The token is saved and onSignedUp runs before Success is published, so both are
                // done by the time observers navigate to the OTP step.
                viewModel.onSignedUp()

                LoadState.Success(Unit)
            }
            is Result.Failure -> LoadState.Error(result.error)
        }
    }
}
