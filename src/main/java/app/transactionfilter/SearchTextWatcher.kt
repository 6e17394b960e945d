package app.transactionfilter

import android.text.Editable
import android.text.TextWatcher

/**
 * Hands the search field's text to the view model as the search query.
 */
class SearchTextWatcher(private val fragment: FilterTransactionsFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        fragment.filterViewModel.searchQuery.value = s?.toString()
    }
}
