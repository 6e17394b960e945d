package login;

import sm.bkn301.tpay.session.login.LoginFragment;

/**
 * Implemented by the fragment component; LoginFragment casts its component to it when attached.
 */
public interface LoginFragmentInjector {
    void injectLoginFragment(LoginFragment fragment);
}
