/*
 * Groups cancellable calls so that one cancel reaches them all. Every method synchronizes on the
 * tracker, so registering, unregistering and cancelling never interleave.
 */
package app.network;

import java.util.ArrayDeque;
import java.util.Iterator;

import app.api.Cancellable;

public class CallTracker implements Cancellable {
    public boolean canceled;
    public final ArrayDeque<Cancellable> calls;

    public CallTracker() {
        this.calls = new ArrayDeque();
        this.canceled = false;
    }

    public synchronized boolean isCanceled() {
        return this.canceled;
    }

    public synchronized void register(Cancellable call) {
        this.calls.add(call);
    }

    public synchronized void unregister(Cancellable call) {
        this.calls.remove(call);
    }

    @Override
    public synchronized void cancel() {
        // Cancels at most once, so a second cancel does nothing. Calls registered after that are
        // stored but are not cancelled by this tracker.
        if(!this.canceled) {
            Iterator iterator = this.calls.iterator();

            while(iterator.hasNext()) {
                Cancellable call = (Cancellable)iterator.next();
                call.cancel();
            }

            this.calls.clear();
            this.canceled = true;
        }
    }
}
