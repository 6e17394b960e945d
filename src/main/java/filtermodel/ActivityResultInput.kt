package filtermodel

import android.os.Parcelable
import java.time.LocalDate
import kotlinx.parcelize.Parcelize
import tpay.transactions.filter.TransactionFilter

/**
 * The filters of the transaction list, handed to the filter editor and back: the sort id (0-5,
 * see toSortField), the date range, the amount range (whole amounts), the category and which date
 * the range applies to.
 */
@Parcelize
data class ActivityResultInput(
    val sorting: Int = 0,
    val dateTo: LocalDate? = null,
    val dateFrom: LocalDate? = null,
    val amountFrom: Int? = null,
    val amountTo: Int? = null,
    val categoryId: Int? = null,
    val dateType: TransactionFilter = TransactionFilter.Authorization,
) : Parcelable
