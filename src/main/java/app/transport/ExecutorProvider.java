/*
 * Shared singleton factory; each get call wraps a new single-thread executor in a LoggingExecutor,
 * so separate calls get separate threads.
 */
package app.transport;

import java.util.concurrent.Executors;

public final class ExecutorProvider implements j9.a_2 {

    public static final class SingletonHolder {
        public static final ExecutorProvider INSTANCE = new ExecutorProvider();
    }

    @Override // j9.a_2
    public Object get() {
        return new LoggingExecutor(Executors.newSingleThreadExecutor());
    }
}
