/*
 * Collects the settings view model's error stream until the calling coroutine is cancelled,
 * showing each error as a snackbar on the fragment's root view with text from its error formatter.
 */
package sca.settings.di

import app.state.showErrorSnackbar
import sm.bkn301.tpay.sca.settings.ScaSettingsFragment

class ObserveErrorsCoroutine(
    private val fragment: ScaSettingsFragment
) {

    suspend fun observe() = fragment
        .viewModel
        .errors
        .collect { error ->
            error.onError { error ->
                fragment.binding.root.showErrorSnackbar(fragment.errorFormatter.format(error))
            }
        }
}
