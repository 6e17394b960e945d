package sync.mutex;

import coroutinecontext.Continuation;

import core.Unit;

/**
 * A lock that is acquired and released on behalf of an owner object.
 */
public interface Mutex {

    /**
     * Releases the lock held by the given owner.
     */
    void unlock(Object owner);

    /**
     * Acquires the lock for the given owner.
     */
    Object lock(Object owner, Continuation<? super Unit> cont);

}
