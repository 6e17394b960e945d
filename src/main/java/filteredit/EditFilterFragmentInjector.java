/*
 * Component contract that the fragment base casts its generated component to for injecting.
 */
package filteredit;

import sm.bkn301.tpay.transactions.filter.edit.EditFilterFragment;

public interface EditFilterFragmentInjector {
    void injectFragment(EditFilterFragment fragment);
}
