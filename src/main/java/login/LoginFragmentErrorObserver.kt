/*
 * Shows login errors to the user. It collects the view model's error flow with nulls dropped, and
 * each error hides the progress bar, feeds the failed-attempt counter and appears as a snackbar.
 * After showing it, the error is cleared back to null, and that clear is filtered out upstream.
 */
package login

import android.content.DialogInterface
import android.view.View
import app.net.ApiException
import app.state.showErrorSnackbar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.kreosoft.tpay.R
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import sm.bkn301.tpay.session.login.LoginFragment

class LoginFragmentErrorObserver(fragment: LoginFragment) {

    private val fragment = fragment

    suspend fun observeUiState() {
        val flowInterface = LoginFragment.getViewModel(fragment).error
        flowInterface.filterNotNull().collect(
            LoginFragmentErrorCollector(fragment)
        )
    }

    private class LoginFragmentErrorCollector(fragment: LoginFragment) : FlowCollector<Exception> {

        private val fragment = fragment

        override suspend fun emit(value: Exception) {
            val error = value
            val binding = fragment.binding!!
            binding.progressBar.visibility = View.GONE
            if (error is ApiException) {
                // Only ApiException errors count as failed attempts. Other errors neither raise
                // nor reset the counter.
                fragment.failedAttempts += 1
                // On the third counted failure the dialog opens and the count returns to 0. So
                // attempts 3, 6 and 9 each show it, and attempts 1, 2, 4 and 5 do not.
                if (fragment.failedAttempts == 3) {
                    MaterialAlertDialogBuilder(fragment.requireContext())
                        .setMessage(R.string.login_too_many_attempts_message)
                        .setPositiveButton(R.string.ok, null as DialogInterface.OnClickListener?)
                        .show()
                    fragment.failedAttempts = 0
                }
            }
            val errorFormatter = fragment.errorFormatter
            val errorText = errorFormatter.format(error)
            val binding2 = fragment.binding!!
            val scrollView = binding2.root
            scrollView.showErrorSnackbar(errorText)
            // Clearing after the snackbar marks this error as handled, so the next non-null value
            // is a new error.
            LoginFragment.getViewModel(fragment).error.value = null
        }
    }
}
