/*
 * Applies each card-list load state to the home screen: loading shows the progress bar, an error a
 * snackbar, and a success diffs the list into the card adapter and keeps a valid card selected.
 */
package app.home.observers

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import app.cards.ui.ItemDiffCallback
import app.state.showErrorSnackbar
import kotlinx.coroutines.flow.FlowCollector
import recycler.scrollToItem
import io.state.LoadState
import sm.bkn301.tpay.data.model.card.Card
import sm.bkn301.tpay.home.HomeFragment

class CardListCollector(
    private val fragment: HomeFragment
) : FlowCollector<LoadState<List<Card>>> {

    override suspend fun emit(value: LoadState<List<Card>>) {
        // Throws if called while the fragment has no view binding.
        val binding = fragment.binding!!

        binding.contentView.isInvisible = value.isLoading
        binding.progressBar.isVisible = value.isLoading

        when (value) {
            is LoadState.Error -> {
                val error = fragment.errorFormatter.format(value.error)
                binding.root.showErrorSnackbar(error)
            }

            is LoadState.Success -> {
                val adapter = fragment.cardAdapter
                // Diffing against the old list before replacing it, then dispatching, keeps
                // adapter notifications consistent with the new data.
                val result = DiffUtil.calculateDiff(ItemDiffCallback(adapter.cards, value.data, 0))
                adapter.cards = value.data
                result.dispatchUpdatesTo(adapter)

                val selectedCardId = fragment.viewModel.selectedCardIdFlow.value

                // Empty lists leave the selection alone; with ids [5, 7, 9], selected 7 scrolls to
                // index 1, while a stale 3 gives -1 and selects card 9.
                if (value.data.isNotEmpty()) {
                    if (selectedCardId != null) {
                        val index = value.data.indexOfFirst { it.id == selectedCardId }
                        if (index > -1 && index < value.data.size) {
                            binding.cardRecyclerView.scrollToItem(index)
                        } else {
                            fragment.selectCard(value.data.last())
                        }
                    } else {
                        fragment.selectCard(fragment.getCurrentCard() ?: value.data.last())
                    }
                }
            }

            else -> Unit
        }
    }
}
