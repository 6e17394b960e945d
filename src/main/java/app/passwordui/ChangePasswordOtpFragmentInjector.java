/*
 * Cast target for the generated component, used by BaseChangePasswordOtpFragment to inject.
 */
package app.passwordui;

import sm.bkn301.tpay.session.changepassword.ChangePasswordOtpFragment;

public interface ChangePasswordOtpFragmentInjector {
    void injectOtpFragment(ChangePasswordOtpFragment changePasswordOtpFragment);
}
