package sessionui;

import sm.bkn301.tpay.session.newsession.OldSessionActivity;

/**
 * Implemented by the activity component; OldSessionActivity casts its component to it once a
 * context is available.
 */
public interface SessionActivityInjector {
    void injectOldSessionActivity(OldSessionActivity activity);
}
