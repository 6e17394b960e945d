/*
 * Cast target for the generated component, used by BaseChangePasswordActivity to inject.
 */
package app.passwordui;

import sm.bkn301.tpay.session.changepassword.ChangePasswordActivity;

public interface ChangePasswordActivityInjector {
    void injectActivity(ChangePasswordActivity activity);
}
