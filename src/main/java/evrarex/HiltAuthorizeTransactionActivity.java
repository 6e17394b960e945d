package evrarex;

import androidx.lifecycle.h0_2;

import dagger.hilt.android.internal.managers.a_2;

public abstract class HiltAuthorizeTransactionActivity extends d.e_2 implements j8.b_2 {
    /**
     * Built lazily in f() with double-checked locking; volatile for the unlocked first read.
     */
    public volatile a_2 componentManager;
    public final Object componentLock;
    public boolean injected;

    public HiltAuthorizeTransactionActivity() {
        componentLock = new Object();
        injected = false;
        // Injection is left to this listener instead of being done in the constructor.
        n(new ActivityContextListener(this));
    }

    @Override
    public final Object f() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new a_2(this);
                }
            }
        }
        return componentManager.f();
    }

    @Override
    public h0_2.b_2 j() {
        return h8.a_2.a(this, super.j());
    }
}
