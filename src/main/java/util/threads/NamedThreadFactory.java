/*
 * Creates threads that all share the configured name and daemon flag. No counter is appended, so
 * every thread from one factory gets the same name.
 */
package util.threads;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {

    public final boolean daemon;

    public final String name;

    public NamedThreadFactory(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread t = new Thread(runnable, this.name);
        t.setDaemon(this.daemon);
        return t;
    }

}
