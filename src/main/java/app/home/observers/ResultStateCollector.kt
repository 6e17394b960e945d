/*
 * Reacts to each non-null action result by disabling the refresh button only while the state is
 * Loading and showing a snackbar with the fragment's formatted message on Error. Nulls are
 * filtered out, so an empty value triggers nothing.
 */
package app.home.observers

import app.state.showErrorSnackbar
import io.state.LoadState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import sm.bkn301.tpay.home.HomeFragment

class ResultStateCollector(private val fragment: HomeFragment) {
    suspend operator fun invoke() {
        with(fragment) { viewModel.actionResultFlow.filterNotNull().collect(ResultStateHandler(this)) }
    }

    private class ResultStateHandler(
        private val fragment: HomeFragment
    ) : FlowCollector<LoadState<Unit>> {
        override suspend fun emit(value: LoadState<Unit>) {
            val isLoading = value is LoadState.Loading

            fragment.binding!!.refreshButton.isEnabled = !isLoading

            // A Success only re-enables the button.
            if (value is LoadState.Error) {
                fragment.binding!!.root.showErrorSnackbar(
                    fragment.errorFormatter.format(value.error)
                )
            }
        }
    }
}
