/*
 * Decorates a delegate thread factory. Each thread is created by the delegate and then optionally
 * renamed, made daemon, reprioritised and given an uncaught-exception handler, and a null setting
 * leaves the delegate's choice in place.
 */
package app.threading;

import java.util.Locale;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public class NamedThreadFactory implements ThreadFactory {
    public final ThreadFactory delegate;
    public final String nameFormat;
    public final AtomicLong threadCounter;
    public final Boolean daemon;
    public final Integer priority;
    public final Thread.UncaughtExceptionHandler uncaughtExceptionHandler;

    public NamedThreadFactory(
        ThreadFactory threadFactory,
        String format,
        AtomicLong counter,
        Boolean daemonFlag,
        Integer priority,
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        delegate = threadFactory;
        nameFormat = format;
        threadCounter = counter;
        daemon = daemonFlag;
        this.priority = priority;
        this.uncaughtExceptionHandler = uncaughtExceptionHandler;
    }


    @Override
    public Thread newThread(Runnable runnable) {
        final Thread result = delegate.newThread(runnable);
        if(nameFormat != null) {
            // The counter advances only when a format is set. With format worker-%d and the
            // counter at 0, threads are named worker-0, worker-1 and so on. Locale.ROOT keeps the
            // digits locale-independent.
            result.setName(String.format(Locale.ROOT, nameFormat, threadCounter.getAndIncrement()));
        }
        if(daemon != null) {
            result.setDaemon(daemon);
        }
        if(priority != null) {
            result.setPriority(priority);
        }
        if(uncaughtExceptionHandler != null) {
            result.setUncaughtExceptionHandler(uncaughtExceptionHandler);
        }
        return result;
    }
}
