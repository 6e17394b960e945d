/*
 * Declares six flows of LoadState-wrapped results for transactions, filtered transactions,
 * categories, monthly stats, balance and transaction totals. transactionsFlow,
 * transactionStatsFlow and transactionTotalsFlow share the TransactionRequest input.
 * transactionsByFilter takes a CardTransactionRequest, and categoriesFlow takes no input.
 */
package transactions;

import kotlinx.coroutines.flow.Flow;
import java.util.List;
import model.CardTransaction;
import model.CardTransactionRequest;
import model.MonthTransaction;
import sm.bkn301.tpay.data.model.category.Category;
import sm.bkn301.tpay.data.model.transaction.BalanceInquiry;
import sm.bkn301.tpay.data.model.transaction.BalanceInquiryRequest;
import sm.bkn301.tpay.data.model.transaction.Transaction;
import sm.bkn301.tpay.data.model.transaction.TransactionRequest;
import io.state.LoadState;

public interface TransactionFlowApi {
  Flow<LoadState<List<Transaction>>> transactionsFlow(final TransactionRequest request);
  Flow<LoadState<List<Transaction>>> transactionsByFilter(CardTransactionRequest filter);
  Flow<LoadState<List<Category>>> categoriesFlow();
  Flow<LoadState<List<MonthTransaction>>> transactionStatsFlow(final TransactionRequest request);
  Flow<LoadState<BalanceInquiry>> balanceFlow(final BalanceInquiryRequest request);
  Flow<LoadState<List<CardTransaction>>> transactionTotalsFlow(final TransactionRequest request);
}
