/*
 * Shows each error from the new-password view model's error stream in a fragment alert, with text
 * from the fragment's error formatter, until collection is cancelled.
 */
package sca.settings.di

import sm.bkn301.tpay.sca.settings.ScaSettingsNewPasswordFragment

class ObserveUploadErrorsCoroutine(
    private val fragment: ScaSettingsNewPasswordFragment
) {

    suspend fun observe() = fragment
        .viewModel
        .errors
        .collect { error ->
            error.onError { error ->
                fragment.showAlert(fragment.errorFormatter.format(error), null)
            }
        }
}
