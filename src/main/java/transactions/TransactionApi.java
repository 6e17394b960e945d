package transactions;

import coroutinecontext.Continuation;
import java.util.List;
import models.TransactionStats;
import models.TransactionSummary;
import models.TransactionTotals;
import sm.bkn301.tpay.data.model.category.Category;
import sm.bkn301.tpay.data.model.transaction.BalanceInquiry;
import sm.bkn301.tpay.data.model.transaction.Transaction;
import sm.bkn301.tpay.data.model.transaction.TransactionRequest;

/**
 * Suspending calls: each takes a Continuation and returns either the result or a suspension
 * marker.
 */
public interface TransactionApi {
  Object fetchTransactions(String authToken, TransactionRequest request,
                           Continuation<? super List<Transaction>> continuation);

  Object fetchTransactionSummary(String authToken, TransactionRequest request,
                                 Continuation<? super TransactionSummary> continuation);

  /**
   * Paged fetch by page number and page size instead of a request object.
   */
  Object fetchTransactionsPage(String authToken, int page, int pageSize,
                               Continuation<? super List<Transaction>> continuation);

  /**
   * The balance is looked up for one card by its id.
   */
  Object fetchBalance(String authToken, int cardId, Continuation<? super BalanceInquiry> continuation);

  Object fetchTransactionTotals(String authToken, TransactionRequest request,
                                Continuation<? super List<TransactionTotals>> continuation);

  Object fetchTransactionStats(String authToken, TransactionRequest request,
                               Continuation<? super List<TransactionStats>> continuation);

  Object getCategories(String authToken, Continuation<? super List<Category>> continuation);
}
