package app.session.ui

import androidx.fragment.app.Fragment
import com.google.android.material.datepicker.MaterialDatePicker
import com.kreosoft.tpay.R
import sorting.SortingItem

object NavigationHelper {

    /**
     * Shows a date picker over the fragment's activity. A confirmed pick goes to onDateSelected as
     * the epoch millis of that day's midnight UTC; cancelling calls nothing.
     */
    @JvmStatic
    fun showDatePicker(fragment: Fragment, onDateSelected: (Long) -> Unit) {
        val datePicker = MaterialDatePicker.Builder.datePicker().build()
        datePicker.addOnPositiveButtonClickListener { onDateSelected(it) }
        datePicker.show(fragment.requireActivity().supportFragmentManager, "date_picker")
    }

    /**
     * The sort option of a transaction list for a sort id (TransactionRequest.orderBy): ids come in
     * pairs per field as in toSortField, even ascending and odd descending.
     */
    @JvmStatic
    fun getSortingById(id: Int): SortingItem = when (id) {
        0 -> SortingItem(id, R.string.sorting_date_asc, R.drawable.ic_arrow_up)
        1 -> SortingItem(id, R.string.sorting_date_desc, R.drawable.ic_arrow_down)
        2 -> SortingItem(id, R.string.sorting_description_asc, R.drawable.ic_arrow_up)
        3 -> SortingItem(id, R.string.sorting_description_desc, R.drawable.ic_arrow_down)
        4 -> SortingItem(id, R.string.sorting_amount_asc, R.drawable.ic_arrow_up)
        5 -> SortingItem(id, R.string.sorting_amount_desc, R.drawable.ic_arrow_down)
        else -> throw IllegalArgumentException("Invalid sort id $id")
    }
}
