/*
 * Base activity whose subclasses get automatic navigation to the authorization screen. The SCA/OOB
 * state is checked once at creation; if nothing is pending then, this instance never observes the
 * repository. Failed results from the pending-transactions flow are ignored, and successful ones
 * only trigger navigation when the list is non-empty.
 */
package app.sca

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import base.BaseActivity
import javax.inject.Inject
import logging.AppLogger
import kotlinx.coroutines.launch
import pendingtransactions.PendingTransactionsRepository
import sm.bkn301.tpay.sca.authorizetransaction.AuthorizeTransactionActivity
import sm.bkn301.tpay.sca.data.PendingTransaction

/**
 * Activity that, while an SCA/OOB request is pending, opens the first pending transaction
 * for authorization whenever it is resumed.
 */
open class SiaAwareActivity : BaseActivity() {

    /**
     * Read only in onCreate, so a pending state that appears later does not start observation for
     * an existing instance.
     */
    @Inject
    lateinit var scaOobStateGetter: ScaOobStateChecker

    @Inject
    lateinit var pendingTransactionRepository: PendingTransactionsRepository

    override fun onCreate(
        savedInstanceState: Bundle?,
    ) {
        super.onCreate(savedInstanceState)

        // Only observe pending transactions when an SCA/OOB request is pending
        if (scaOobStateGetter.isScaOobPending()) {
            lifecycleScope.launch {
                // Collection restarts each time the activity reaches RESUMED and is cancelled when
                // it drops below, so no screen is launched while paused or stopped.
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    pendingTransactionRepository
                        .observePendingTransactions()
                        .collect { result ->
                            result.onSuccess { pendingTransactions ->
                                AppLogger.d("Pending transactions: $pendingTransactions")
                                // Only the first transaction in each emission is opened; the rest
                                // are not acted on here.
                                val pendingTransaction = pendingTransactions.firstOrNull()
                                if (pendingTransaction != null) {
                                    val intent =
                                        Intent(
                                            this@SiaAwareActivity,
                                            AuthorizeTransactionActivity::class.java,
                                        )
                                    // This key must match the one AuthorizeTransactionActivity
                                    // reads the transaction from.
                                    intent.putExtra(
                                        "pending_transaction",
                                        pendingTransaction,
                                    )

                                    startActivity(intent)
                                }
                            }
                        }
                }
            }
        }
    }
}
