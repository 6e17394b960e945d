/*
 * Component contract that the activity base casts its generated component to for injecting.
 */
package filteredit;

import sm.bkn301.tpay.transactions.filter.edit.EditFilterActivity;

public interface EditFilterActivityInjector {
    void injectActivity(EditFilterActivity activity);
}
