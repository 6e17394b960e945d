/*
 * Drives the password-change form from the request's LoadState. While it is loading, the form
 * shows the progress bar and locks its fields and button. On error, it shows a formatted snackbar.
 * On success, it resets the state and opens the OTP screen.
 */
package app.passwordui

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.flow.FlowCollector
import app.state.showErrorSnackbar
import com.kreosoft.tpay.R
import io.state.LoadState
import sm.bkn301.tpay.session.changepassword.ChangePasswordFragment

class RequestStateCollector(private val fragment: ChangePasswordFragment) : FlowCollector<LoadState<Unit>?> {
    override suspend fun emit(value: LoadState<Unit>?) {
        val isLoading = value?.isLoading == true
        // This assumes the fragment's view binding is still set, so collection must stop before
        // the view is destroyed or this line throws.
        val binding = fragment.binding!!
        binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        binding.phoneField.isEnabled = !isLoading
        binding.lastDigitsField.isEnabled = !isLoading
        binding.oldPasswordField.isEnabled = !isLoading
        binding.actionNext.isEnabled = !isLoading

        if(value is LoadState.Error) {
            val message = fragment.errorFormatter.format(value.error)
            binding.root.showErrorSnackbar(message)
        }
        else if (value is LoadState.Success) {
            // The state is reset to null before navigating, so the flow no longer holds this
            // Success and it is not handled twice.
            fragment.viewModel.changeResult.value = null
            fragment.findNavController().navigate(R.id.action_changePassword_to_changePasswordOtp, Bundle(), null)
        }
    }
}
