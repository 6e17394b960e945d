/*
 * Drives the second registration step's screen from registrationState. While a request is loading,
 * the progress bar is shown and the form inputs are disabled. An Error shows a snackbar, and a
 * Success navigates to the OTP step. Both results are then reset to null.
 */
package app.register

import android.view.View
import android.os.Bundle
import androidx.navigation.fragment.findNavController
import app.state.showErrorSnackbar
import com.kreosoft.tpay.R
import io.state.LoadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import sm.bkn301.tpay.session.register.RegisterStep2Fragment

class ObserveStep2RequestState(private val fragment: RegisterStep2Fragment) {
    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.viewModel.registrationState
            .collect(Step2RequestStateCollector(fragment))
    }

    private class Step2RequestStateCollector(
        private val fragment: RegisterStep2Fragment,
    ) : FlowCollector<LoadState<Unit>?> {

        override suspend fun emit(value: LoadState<Unit>?) {
            val isLoading = value is LoadState.Loading

            // binding is force-unwrapped, so this collector must only run while the fragment's
            // view exists.
            fragment.binding!!.run {
                progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
                phoneField.isEnabled = !isLoading
                birthdateField.isEnabled = !isLoading
                lastDigitsField.isEnabled = !isLoading
                privacyPolicyCheckbox.isEnabled = !isLoading
            }

            when (value) {
                is LoadState.Error -> {
                    fragment.binding!!.run {
                        root.showErrorSnackbar(
                            fragment.errorFormatter.format(value.error)
                        )
                    }

                    // Reset after the snackbar is shown, so a later re-collection of the flow does
                    // not show the same error again.
                    fragment.viewModel.registrationState.value = null
                }

                is LoadState.Success -> {
                    // Cleared before navigating, so coming back to this fragment does not repeat
                    // the navigation to the OTP step.
                    fragment.viewModel.registrationState.value = null

                    fragment.findNavController().navigate(
                        R.id.action_registerStep2_to_otp,
                        Bundle(),
                        null
                    )
                }

                else -> Unit
            }
        }
    }
}
