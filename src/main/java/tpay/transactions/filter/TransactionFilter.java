/*
 * Two transaction filter kinds, each carrying a fixed integer value.
 */
package tpay.transactions.filter;

public enum TransactionFilter {
    Authorization(0),
    Accountant(1);
    
    public final int value;

    TransactionFilter(int value) {
        this.value = value;
    }
}
