package app.cards.ui

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.kreosoft.tpay.R
import app.format.DateFormatter
import app.format.NumberFormatter
import app.format.RelativeTimeFormatter
import extensions.getColorFromAttr
import java.util.Calendar
import sm.bkn301.tpay.data.model.transaction.Transaction

/**
 * Binds transaction rows, with optional per-day headers and dividers. Row colours are resolved on
 * the first bind.
 */
@SuppressLint("NotifyDataSetChanged")
class TransactionAdapter(
    private val currencyFormatter: NumberFormatter,
    onTransactionClicked: ((Transaction) -> Any?)? = null,
    private val showHeaders: Boolean = false,
    private val showDividers: Boolean = false,
    private val dateFormatter: DateFormatter,
    private val timeFormatter: RelativeTimeFormatter,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField
    val transactions: MutableList<Transaction> = ArrayList()

    @JvmField
    val onItemClick: ((Transaction) -> Any?)? = onTransactionClicked

    // the long click handler and both colors always start out unset
    @JvmField
    val onItemLongClick: ((Transaction) -> Unit)? = null

    @ColorInt
    var positiveColor: Int? = null

    @ColorInt
    var negativeColor: Int? = null

    // With useDiffUtil only changed rows are updated. Without it every row is rebound.
    fun setTransactions(transactions: List<Transaction>, useDiffUtil: Boolean) {
        if (useDiffUtil) {
            // calculateDiff finishes here, so clearing the same list afterwards does not affect the result.
            val diffResult = DiffUtil.calculateDiff(ItemDiffCallback(this.transactions, transactions, 3))
            this.transactions.clear()
            this.transactions.addAll(transactions)
            diffResult.dispatchUpdatesTo(this)
        } else {
            this.transactions.clear()
            this.transactions.addAll(transactions)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = TransactionViewHolder(parent)

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as TransactionViewHolder
        // Colours need a context, so they are resolved from the first bound view. They are then kept for
        // every later row.
        if (positiveColor == null) {
            positiveColor = holder.amountPrimary.context.getColorFromAttr(R.attr.colorPositive)
        }
        if (negativeColor == null) {
            negativeColor = holder.amountPrimary.context.getColorFromAttr(R.attr.colorNegative)
        }

        val transaction = transactions[position]

        // Listeners capture this row's transaction and are replaced on every bind, so a recycled row
        // never reports a stale item.
        holder.binding.mainLayout.setOnClickListener {
            onItemClick?.invoke(transaction)
        }
        // Returning false when no handler is set leaves the long press unconsumed.
        holder.binding.mainLayout.setOnLongClickListener {
            if (onItemLongClick != null) {
                onItemLongClick.invoke(transaction)
                true
            } else {
                false
            }
        }

        holder.binding.description.text = transaction.description

        val amount = transaction.amount

        // the original amount is shown only when both its value and its currency are present
        val canExchange = !amount.originalAmount.isNullOrBlank() && !amount.originalCurrency.isNullOrBlank()
        // When an original amount exists, it goes in the primary field and the booked amount moves to
        // the secondary field.
        if (canExchange) {
            val exchangeAmount = amount.originalAmount + " " + amount.originalCurrency
            @ColorInt val color = if (exchangeAmount.startsWith("-")) positiveColor else negativeColor
            if (color != null) {
                holder.amountPrimary.setTextColor(color)
            }
            holder.amountPrimary.text = exchangeAmount
        }

        // Set on every bind so a recycled row never keeps the secondary field from an earlier item.
        holder.binding.transactionAmountOther.visibility = if (canExchange) View.VISIBLE else View.GONE

        val amountView: TextView = if (canExchange) holder.binding.transactionAmountOther else holder.amountPrimary
        val value = amount.amount
        if (value != null) {
            if (!canExchange) {
                @ColorInt val color = if (value >= 0) negativeColor else positiveColor
                if (color != null) {
                    amountView.setTextColor(color)
                }
            }
            amountView.text = currencyFormatter.format(value)
        } else {
            // "?" replaces any text a recycled row still holds when the amount is missing.
            amountView.text = "?"
        }

        val transactionDateValue = transaction.transactionDate
        // A null date clears the field instead of leaving an earlier row's date.
        if (transactionDateValue != null) {
            holder.binding.transactionDate.text = dateFormatter.format(transactionDateValue)
        } else {
            holder.binding.transactionDate.text = null
        }

        val postingDateValue = transaction.postingDate
        // The posting date and its title are always shown or hidden together.
        if (postingDateValue != null) {
            holder.transactionDateAccountant.text = dateFormatter.format(postingDateValue)
            holder.binding.transactionDateAccountantTitle.visibility = View.VISIBLE
            holder.transactionDateAccountant.visibility = View.VISIBLE
        } else {
            holder.transactionDateAccountant.text = null
            holder.transactionDateAccountant.visibility = View.GONE
            holder.binding.transactionDateAccountantTitle.visibility = View.GONE
        }

        // A hidden icon keeps whatever background it had, so only rows with a category restyle it.
        holder.transactionIcon.visibility = if (transaction.category != null) View.VISIBLE else View.GONE

        val category = transaction.category
        if (category != null) {
            @ColorInt val color = ContextCompat.getColor(holder.transactionIcon.context, category.color)
            val drawableResource = category.drawable
            if (drawableResource != null) {
                holder.transactionIcon.setBackgroundResource(drawableResource)
            }
            ViewCompat.setBackgroundTintList(holder.transactionIcon, ColorStateList.valueOf(color))
        }

        if (showHeaders) {
            val date = transaction.transactionDate
            if (date != null) {
                // a header is shown above the first transaction of each later day
                // The first row never gets a header. A later row gets one only when its calendar day differs
                // from the row above.
                val headerText: CharSequence? = if (position == 0) {
                    null
                } else {
                    // The row above must also have a transaction date; a null there throws.
                    val previousDate = requireNotNull(transactions[position - 1].transactionDate)
                    val currentCalendar = Calendar.getInstance()
                    val previousCalendar = Calendar.getInstance()
                    currentCalendar.time = date
                    previousCalendar.time = previousDate
                    // Compares day of year and year, so time is ignored. 08:00 and 20:00 on one day match; 23:59
                    // and 00:01 the next day differ.
                    val sameDateExceptTime = currentCalendar.get(Calendar.DAY_OF_YEAR) == previousCalendar.get(Calendar.DAY_OF_YEAR) &&
                        currentCalendar.get(Calendar.YEAR) == previousCalendar.get(Calendar.YEAR)
                    if (sameDateExceptTime) null else timeFormatter.format(date)
                }
                holder.binding.headerLayout.visibility = if (headerText != null) View.VISIBLE else View.GONE
                holder.binding.headerText.text = headerText
                if (showDividers) {
                    // Hidden on the first row and on rows that start a day, so dividers only separate rows within
                    // one day.
                    holder.binding.divider.visibility = if (headerText != null || position == 0) View.GONE else View.VISIBLE
                }
            }
        }
    }

    override fun getItemCount(): Int = transactions.size
}
