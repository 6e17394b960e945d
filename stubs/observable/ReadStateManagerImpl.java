// Part of the SCA SDK stand-in (the real SDK can't be had): a value its listeners are told of on
// the executor when it changes (TokenManager's login state); value and listeners are guarded by
// this object's monitor.
package observable;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class ReadStateManagerImpl<T> {

    public interface Listener<T> {
        void onChanged(T value);
    }

    public final Executor executor;
    public final Map<Listener<T>, Object> listeners = new LinkedHashMap<>();
    public T value;

    public ReadStateManagerImpl(Executor executor) {
        this.executor = executor;
    }
}
