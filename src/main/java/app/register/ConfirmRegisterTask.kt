/*
 * Confirms a pending sign-up by sending the stored sign-up fields together with the entered phone
 * number and OTP code to the session manager. It publishes the outcome to the view model's
 * validationState as a LoadState that observers react to.
 */
package app.register

import auth.dto.ConfirmSignUpRequest
import auth.dto.SignUpRequest
import io.state.LoadState
import io.state.Result
import sm.bkn301.tpay.session.register.RegisterViewModel

class ConfirmRegisterTask(
    private val request: SignUpRequest,
    private val phoneNumber: String,
    private val otpCode: String,
    private val viewModel: RegisterViewModel,
) {

    suspend operator fun invoke() {
        viewModel.validationState.value = when (
            val result = viewModel.sessionManager.confirmSignUp(
                ConfirmSignUpRequest(
                    request.email,
                    request.phone,
                    request.password,
                    request.birthDate,
                    request.cardFourDigits,
                    phoneNumber,
                    otpCode
                )
            )
        ) {
            is Result.Success -> {
                // On success the refresh token is saved under "refreshToken" before Success is
                // assigned, so it is already stored when observers see the new state.
                viewModel.savedStateHandle["refreshToken"] =
                    result.value.session.refreshToken

                LoadState.Success(Unit)
            }
            is Result.Failure -> LoadState.Error(result.error)
        }
    }
}
