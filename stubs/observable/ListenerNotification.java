// Part of the SCA SDK stand-in (the real SDK can't be had): tells one listener (the key of a
// ReadStateManagerImpl listeners entry) of the new value.
package observable;

import java.util.Map;

public class ListenerNotification implements Runnable {
    public final Map.Entry entry;
    public final Object value;

    public ListenerNotification(Map.Entry entry, Object value, int kind) {
        this.entry = entry;
        this.value = value;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        ((ReadStateManagerImpl.Listener<Object>) entry.getKey()).onChanged(value);
    }
}
