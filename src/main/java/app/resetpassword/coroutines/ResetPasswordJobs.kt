/*
 * Each job captures its arguments when it is built and, when invoked, forwards them to one
 * ResetPasswordViewModel suspend function, ignoring the scope it is given.
 */
package app.resetpassword.coroutines

import auth.dto.ConfirmResetPasswordRequest
import auth.dto.ResetPasswordRequest
import kotlinx.coroutines.CoroutineScope
import sm.bkn301.tpay.session.resetpassword.ResetPasswordViewModel

// The coroutines the reset-password click listeners launch in the view model's scope.

class RequestResetPasswordJob(
    private val viewModel: ResetPasswordViewModel,
    private val request: ResetPasswordRequest,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Returns whatever sendResetPasswordCoroutine returns; the request is fixed when the job is
     * built.
     */
    override suspend fun invoke(scope: CoroutineScope) = viewModel.sendResetPasswordCoroutine(request)
}

class ResendOtpJob(
    private val viewModel: ResetPasswordViewModel,
    private val mobileNumber: String,
    private val birthdate: Long,
    private val lastCardDigits: String,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The three values go through unchanged, with birthdate passed as the Long the job was given.
     */
    override suspend fun invoke(scope: CoroutineScope) =
        viewModel.sendNewOtpCodeCoroutine(mobileNumber, birthdate, lastCardDigits)
}

class ConfirmResetPasswordJob(
    private val viewModel: ResetPasswordViewModel,
    private val request: ConfirmResetPasswordRequest,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Same pattern, for the confirmation request.
     */
    override suspend fun invoke(scope: CoroutineScope) = viewModel.confirmResetPasswordCoroutine(request)
}
