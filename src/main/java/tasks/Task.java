/*
 * Base for named tasks with an enabled flag and a TaskQueue link. Subclasses implement
 * computeDelay, and lastTime starts at -1.
 */
package tasks;

public abstract class Task {
    public long lastTime;
    public final String name;
    public final boolean enabled;
    public TaskQueue queue;

    public abstract long computeDelay();

    public Task(final String name, final boolean enabled) {
        this.name = name;
        this.enabled = enabled;
        this.lastTime = -1L;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
