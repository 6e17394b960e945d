/*
 * Cast target for the generated component, used by BaseChangePasswordFragment to inject.
 */
package app.passwordui;

import sm.bkn301.tpay.session.changepassword.ChangePasswordFragment;

public interface ChangePasswordFragmentInjector {
    void injectFragment(ChangePasswordFragment fragment);
}
