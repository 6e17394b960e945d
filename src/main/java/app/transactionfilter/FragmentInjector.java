/*
 * Performs dependency injection into the filter transactions fragment it receives.
 */
package app.transactionfilter;

public interface FragmentInjector {
    void inject(FilterTransactionsFragment filterTransactionsFragment);
}
