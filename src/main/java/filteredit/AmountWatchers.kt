package filteredit

import android.text.Editable
import android.text.TextWatcher
import sm.bkn301.tpay.transactions.filter.edit.EditFilterFragment

/**
 * Checks the amounts (EditFilterFragment.validateAmounts) after each edit of the "from" field.
 */
open class AmountFromWatcher(private val fragment: EditFilterFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) = EditFilterFragment.validateAmounts(fragment)
}

/**
 * The same check after each edit of the "to" field.
 */
class AmountToWatcher(fragment: EditFilterFragment) : AmountFromWatcher(fragment)
