/*
 * Mirrors the reset state onto the fragment's views. While loading, the progress bar shows and the
 * sheet, extra view, input and button are disabled. Errors are formatted and shown in a snackbar.
 */
package app.resetpassword.coroutines

import androidx.core.view.isVisible
import sm.bkn301.tpay.session.resetpassword.ResetPasswordFragment
import io.state.LoadState
import app.state.showErrorSnackbar

suspend fun ResetPasswordFragment.observeResetPasswordUiState() {
    viewModel.resetState.collect { state ->
        val isLoading = state is LoadState.Loading
        // The binding must still be set while collecting; if it is null, this line throws.
        val binding = binding!!
        binding.progressBar.isVisible = isLoading
        binding.sheet.isEnabled = !isLoading
        binding.extra.isEnabled = !isLoading
        binding.input.isEnabled = !isLoading
        binding.button.isEnabled = !isLoading

        if (state is LoadState.Error) {
            val errorMessage = errorFormatter.format(state.error)
            binding.root.showErrorSnackbar(errorMessage)
        }
    }
}
