/*
 * Reflects each category load state on the edit filter screen. Loading shows the progress bar, an
 * error shows a formatted snackbar, and success refreshes the category text.
 */
package filteredit

import androidx.core.view.isVisible
import app.state.showErrorSnackbar
import io.state.LoadState
import kotlinx.coroutines.flow.collect
import sm.bkn301.tpay.transactions.filter.edit.EditFilterFragment

suspend fun EditFilterFragment.observeCategories() {
    viewModel.categories.collect {
        val isLoading = it.isLoading

        binding!!.actionApply.isEnabled = !isLoading
        binding!!.categoriesProgressBar.isVisible = isLoading

        // Each branch sets the apply button again, so the button is enabled only on success.
        when (it) {
            is LoadState.Error -> {
                binding!!.actionApply.isEnabled = false
                binding!!.root.showErrorSnackbar(errorFormatter.format(it.error))
            }
            is LoadState.Loading -> binding!!.actionApply.isEnabled = false
            is LoadState.Success -> {
                binding!!.actionApply.isEnabled = true
                updateCategoryText()
            }
        }
    }
}
