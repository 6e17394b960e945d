/*
 * Keeps the balance and pending authorisation sections of the home screen in step with the view
 * model's balance inquiry state. Each emitted LoadState is unwrapped to its optional CardBalance.
 * That balance drives the availability block, and its authorisation list drives the header, the
 * list and the adapter.
 */
package app.home.observers

import android.view.View
import io.state.LoadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import sm.bkn301.tpay.home.HomeFragment

class ObserveAuthTransactions(private val fragment: HomeFragment) {
    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.viewModel.balanceInquiryFlow.collect(AuthTransactionsCollector(fragment))
    }

    private class AuthTransactionsCollector(private val fragment: HomeFragment) : FlowCollector<LoadState<CardBalance?>> {
        override suspend fun emit(value: LoadState<CardBalance?>) {
            val balance = value.value
            fragment.binding!!.run {
                availability.root.visibility = if (balance != null) View.VISIBLE else View.GONE
                value.value?.let { fragment.bindAvailability(it) }

                // False when the balance is null, as well as when its list is null or empty.
                val notEmpty = balance?.authTransactions.isNullOrEmpty().not()
                authTransactionsHeader.visibility = if (notEmpty) View.VISIBLE else View.GONE
                authTransactionRecyclerView.visibility = if (notEmpty) View.VISIBLE else View.GONE

                fragment.cardTransactionsAdapter.setTransactions(balance?.authTransactions.orEmpty(), false)
            }
        }
    }
}
