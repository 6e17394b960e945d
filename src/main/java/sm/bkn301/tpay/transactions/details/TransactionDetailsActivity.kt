/*
 * Hosts TransactionDetailsFragment in a single container. The activity's navigation arguments are
 * forwarded to the fragment as a bundle. The fragment is added only on first creation, and the
 * options menu is rebuilt whenever the back stack changes.
 */
package sm.bkn301.tpay.transactions.details

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import androidx.navigation.navArgs
import com.kreosoft.tpay.R
import dagger.hilt.android.AndroidEntryPoint
import transactiondetails.InjectingActivity
import transactiondetails.TransactionDetailsActivityArgs

@AndroidEntryPoint
class TransactionDetailsActivity : InjectingActivity() {

    /**
     * The navigation arguments are read from the activity's intent extras.
     */
    private val viewModel by navArgs<TransactionDetailsActivityArgs>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.transaction_details_activity)

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // here would create a duplicate.
        if (savedInstanceState == null) {
            val detailsFragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as TransactionDetailsFragment?

            if (detailsFragment == null) {
                // The fragment receives the transaction and card arguments under these keys.
                val arguments = bundleOf(
                    "transaction" to viewModel.transaction,
                    "card" to viewModel.card,
                )
                val fragment = TransactionDetailsFragment()
                fragment.arguments = arguments

                supportFragmentManager.commit {
                    replace(R.id.fragment_container, fragment, FRAGMENT_TAG)
                }
            }
        }

        // This listener is registered on every onCreate, including after recreation.
        supportFragmentManager.addOnBackStackChangedListener {
            invalidateOptionsMenu()
        }
    }

    private companion object {
        /**
         * This tag lets the existing details fragment be found in the fragment manager.
         */
        private const val FRAGMENT_TAG = "transaction_details"
    }
}
