// Stand-in for the SCA SDK (the real one can't be had): opened once when a task gets its result or
// is cancelled; await()ers block on the latch and then read exception (null on a result).
package signals;

import java.util.concurrent.CountDownLatch;

public class CompletionSignal<T> {
    public final CountDownLatch latch = new CountDownLatch(1);
    public volatile Throwable exception;
    public volatile T value;
}
