package login;

import sm.bkn301.tpay.session.login.LoginOtpFragment;

/**
 * Implemented by the fragment component; LoginOtpFragment casts its component to it when attached.
 */
public interface LoginOtpFragmentInjector {
    void injectLoginOtpFragment(LoginOtpFragment fragment);
}
