/*
 * Injection entry point that ProfileFragmentBase casts its generated component to, so it can fill
 * a ProfileFragment's fields.
 */
package app.profile;

import sm.bkn301.tpay.profile.ProfileFragment;

public interface ProfileInjector {
    void inject(ProfileFragment profileFragment);
}
