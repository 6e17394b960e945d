/*
 * Callback that releases a mutex on behalf of a fixed owner when invoked with one argument.
 */
package sync.mutex;

import core.Unit;

import functions.Function1;

import lambdas.Lambda;

public final class UnlockHandler extends Lambda implements Function1 {
    public final MutexImpl mutex;
    public final Object owner;

    public UnlockHandler(MutexImpl mutex, Object owner) {
        super(1);
        this.mutex = mutex;
        this.owner = owner;
    }


    @Override
    public Object invoke(Object cause) {
        this.mutex.unlock(this.owner);
        return Unit.INSTANCE;
    }
}
