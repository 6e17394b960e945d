/*
 * Shows the action layout whenever hasChanges emits true and hides it on false, suspending while
 * collecting.
 */
package filteredit

import androidx.core.view.isVisible
import kotlinx.coroutines.flow.collect
import sm.bkn301.tpay.transactions.filter.edit.EditFilterFragment

suspend fun EditFilterFragment.observeActionVisibility() {
    hasChanges.collect {
        binding!!.actionLayout.isVisible = it
    }
}
