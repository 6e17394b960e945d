/*
 * Applies service availability to the card list and to a warning dialog. A change in the flag
 * updates the adapter's online state and redraws the whole list. Every false emission, even a
 * repeated one, opens a warning dialog whose OK button uses CancelDismissListener.homeCancel.
 */
package app.home.observers

import app.cards.CancelDismissListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.kreosoft.tpay.R
import kotlinx.coroutines.flow.FlowCollector
import sm.bkn301.tpay.home.HomeFragment

/**
 * Starts one collection of isServiceAvailable that lasts as long as the calling coroutine.
 */
class ServiceStatusCollector(private val fragment: HomeFragment) {

    suspend operator fun invoke() {
        with(fragment) { viewModel.isServiceAvailable.collect(ServiceStatusHandler(this)) }
    }

    private class ServiceStatusHandler(
        private val fragment: HomeFragment
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            with(fragment) {
                // The comparison skips the full redraw when the adapter already has this value.
                if (cardAdapter.online != value) {
                    cardAdapter.online = value
                    cardAdapter.notifyDataSetChanged()
                }

                if (!value) {
                    val title = getString(R.string.warning)
                    val message = getString(R.string.service_unavailable_body)
                    // Because setCancelable(false) is set, back presses and outside taps cannot
                    // close the dialog, and only the OK button does.
                    MaterialAlertDialogBuilder(requireContext())
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(R.string.ok, CancelDismissListener.homeCancel)
                        .setCancelable(false)
                        .show()
                }
            }
        }
    }
}
