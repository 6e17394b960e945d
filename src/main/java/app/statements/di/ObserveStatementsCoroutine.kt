/*
 * Renders the view model's statements flow into the fragment's views. Each LoadState sets the
 * progress indicator, and then an error is shown as a message, while a success replaces the
 * adapter's contents and shows either the list or the empty view.
 */
package app.statements.di

import androidx.core.view.isVisible
import io.state.LoadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import sm.bkn301.tpay.data.model.Statement
import sm.bkn301.tpay.transactions.statements.StatementsFragment

class ObserveStatementsCoroutine(
    private val fragment: StatementsFragment,
) {

    class StatementsCollector(
        private val fragment: StatementsFragment,
    ) : FlowCollector<LoadState<List<Statement>>> {
        override suspend fun emit(value: LoadState<List<Statement>>) {
            val binding = fragment.binding

            // Set before the branch on every emission, so the spinner follows isLoading on error
            // and success as well.
            binding.statementLoadingProgress.isVisible = value.isLoading

            when (value) {
                is LoadState.Error -> {
                    val errorMessage = fragment.errorFormatter.format(value.error)
                    fragment.showMessage(errorMessage)
                }

                is LoadState.Loading -> {}

                is LoadState.Success -> {
                    with(binding) {
                        statementRecyclerView.isVisible = value.data.isNotEmpty()
                        emptyData.isVisible = value.data.isEmpty()
                    }

                    with(fragment) {
                        // The adapter's list is refilled in place and every row is redrawn; an
                        // empty result leaves the adapter empty while emptyData is shown instead.
                        statementAdapter.statements.clear()
                        statementAdapter.statements.addAll(value.data)
                        statementAdapter.notifyDataSetChanged()
                    }
                }
            }

        }
    }

    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.viewModel
            .statements
            .collect(StatementsCollector(fragment))
    }
}
