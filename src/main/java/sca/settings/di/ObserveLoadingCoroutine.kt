/*
 * Mirrors the view model's loading flag on the settings screen: while it is true the progress
 * indicator shows and the password action cannot be pressed.
 */
package sca.settings.di

import androidx.core.view.isVisible
import sm.bkn301.tpay.sca.settings.ScaSettingsFragment

class ObserveLoadingCoroutine(
    private val fragment: ScaSettingsFragment
) {

    suspend fun observe() = fragment
        .viewModel
        .loading()
        .collect { loading ->
            fragment.binding.actionNewPassword.isEnabled = !loading
            fragment.binding.scaProgress.isVisible = loading
        }
}
