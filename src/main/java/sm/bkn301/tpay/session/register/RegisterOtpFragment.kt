/*
 * Drives the one-time-code step of registration through the RegisterViewModel shared with the
 * activity. The view model's validation state is mirrored onto the progress bar and code controls,
 * and a CODE_SENT status resets that state so the controls unlock for a new code. A submitted code
 * is sent with the stored refresh token and the built registration request, and resending repeats
 * the registration submission.
 */
package sm.bkn301.tpay.session.register

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.session.ui.BaseViewModel
import errors.ErrorFormatter
import app.register.RegisterOtpFragmentBase
import io.state.LoadState
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class RegisterOtpFragment : RegisterOtpFragmentBase() {

    /**
     * activityViewModels scopes the instance to the host activity, so the values step one saved
     * are visible here.
     */
    private val viewModelLazy : Lazy<RegisterViewModel> = activityViewModels()
    val viewModel get() = viewModelLazy.value
    override fun viewModel(): BaseViewModel = viewModel

    @Inject
    lateinit var errorFormatter: ErrorFormatter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both collectors are bound to the view lifecycle and collect only while the view is
        // started.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {  viewModel.validationState.collect { updateLoadingState(this@RegisterOtpFragment, it) } }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted { viewModel.otpState.collect { if (it == OtpStatus.CODE_SENT){
            // Null counts as not loading in updateLoadingState, so the controls become enabled and
            // no error is shown.
            viewModel.validationState.value = null
        } } }
    }

    override fun onOtpSubmitted(otp: String) {
        super.onOtpSubmitted(otp)
        // A missing refresh token and a failing buildRegistrationRequest both end as a runCatching
        // failure, and Loading is set only after both values exist.
        val operation = runCatching {
            val refreshToken: String = viewModel.savedStateHandle["refreshToken"] ?: throw IllegalStateException("Refresh token null")
            val requestBody = viewModel.buildRegistrationRequest()
            refreshToken to requestBody
        }
        if (operation.isSuccess) {
            val (refreshToken, requestBody) = operation.getOrThrow()
            viewModel.validationState.value = LoadState.Loading()
            // Runs in viewModelScope, so the confirmation continues if the fragment's view is
            // destroyed first.
            viewModel.viewModelScope.launch { viewModel.confirmRegistration(requestBody, refreshToken, otp) }
        }
        // On failure nothing is launched and the captured exception is rethrown to the caller.
        operation.exceptionOrNull()?.let { throw it }
    }

    override fun onResendOtp() {
        viewModel.submitRegistration()
    }

    companion object {

        const val DEFAULT_STATE = 0

        /**
         * Loading disables the code entry, resend and show-characters controls; null, success or
         * Error enable them, and Error also shows the formatted message.
         */
        fun updateLoadingState(fragment: RegisterOtpFragment, state: LoadState<*>?) {
            val isLoading = state?.isLoading == true
            fragment.binding.progressBar.isVisible = isLoading
            fragment.binding.otpLayout.pinView.isEnabled = !isLoading
            fragment.binding.otpLayout.resendOtp.isEnabled = !isLoading
            fragment.binding.otpLayout.seeCharacters.isEnabled = !isLoading
            if (state is LoadState.Error){
                fragment.showError(fragment.errorFormatter.format(state.error))
            }
        }
    }
}
