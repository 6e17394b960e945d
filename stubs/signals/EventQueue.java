// Stand-in for the SCA SDK (the real one can't be had): a task's events, delivered on the task's
// executor to each subscribed listener. Events posted while nobody listens wait in `events` and go
// to the first subscriber; once closed, nothing more is posted.
package signals;

import events.Subscription;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class EventQueue<E> {

    public interface Listener<E> {
        void onEvent(E event);
    }

    public final Executor executor;
    public final ArrayDeque<E> events = new ArrayDeque<>();
    public final List<Listener<E>> listeners = new ArrayList<>();
    public boolean closed;

    public EventQueue(Executor executor) {
        this.executor = executor;
    }

    public synchronized void post(E event) {
        if (closed) return;
        if (listeners.isEmpty()) {
            events.add(event);
            return;
        }
        for (Listener<E> listener : listeners) {
            executor.execute(() -> listener.onEvent(event));
        }
    }

    public synchronized Subscription subscribe(Listener<E> listener) {
        listeners.add(listener);
        while (!events.isEmpty()) {
            E event = events.poll();
            executor.execute(() -> listener.onEvent(event));
        }
        return () -> {
            synchronized (EventQueue.this) {
                listeners.remove(listener);
            }
        };
    }
}
