package tasks;

import functions.NoArgFunction;

/**
 * A task that runs a no-argument function.
 */
public final class WrappedTask extends Task {
    public final NoArgFunction target;

    // Only taskName and taskEnabled are passed on; name and enabled are not used.
    public WrappedTask(final NoArgFunction target, final String name, final boolean enabled, final String taskName, final boolean taskEnabled) {
        super(taskName, taskEnabled);
        this.target = target;
    }

    @Override
    public long computeDelay() {
        // The target runs on every call, and the delay is always -1.
        this.target.invoke();
        return -1L;
    }
}
