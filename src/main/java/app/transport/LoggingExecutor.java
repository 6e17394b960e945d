/*
 * Executor decorator that runs every task on the delegate inside a wrapper that catches its
 * exceptions, so a failing task does not propagate out of the delegate's worker.
 */
package app.transport;

import java.util.concurrent.Executor;

public class LoggingExecutor implements Executor {
    public final Executor delegate;

    // Failures are logged and not rethrown.
    public static class ExceptionLoggingRunnable implements Runnable {
        public final Runnable task;

        public ExceptionLoggingRunnable(Runnable runnable) {
            this.task = runnable;
        }

        @Override // java.lang.Runnable
        public void run() {
            try {
                this.task.run();
            } catch (Exception e) {
                j1.h_2.c("Executor", "Background execution failure.", e);
            }
        }
    }

    public LoggingExecutor(Executor executor) {
        this.delegate = executor;
    }

    @Override // java.util.concurrent.Executor
    public void execute(Runnable runnable) {
        this.delegate.execute(new ExceptionLoggingRunnable(runnable));
    }
}
