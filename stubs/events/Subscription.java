// Stand-in for the SCA SDK (the real one can't be had): a listener's subscription to a task's
// events (EventQueue.subscribe); cancel() stops the deliveries.
package events;

public interface Subscription {
    void cancel();
}
