/*
 * Ties the new-password view model's loading flag to the form: while it is true the progress bar
 * shows and the button and both inputs are disabled, and each false value re-enables them.
 */
package sca.settings.di

import androidx.core.view.isVisible
import sm.bkn301.tpay.sca.settings.ScaSettingsNewPasswordFragment

class ObserveUploadProgressCoroutine(
    private val fragment: ScaSettingsNewPasswordFragment
) {

    suspend fun observe() = fragment
        .viewModel
        .loading()
        .collect { loading ->
            fragment.binding.progressBar.isVisible = loading
            fragment.binding.button.isEnabled = !loading
            fragment.binding.phoneInput.isEnabled = !loading
            fragment.binding.passwordInput.isEnabled = !loading
        }
}
