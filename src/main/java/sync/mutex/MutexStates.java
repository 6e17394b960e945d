package sync.mutex;

import symbols.Symbol;

public final class MutexStates {
    public final static Symbol unlockFail = new Symbol("UNLOCK_FAIL");
    public final static Symbol locked = new Symbol("LOCKED");
    public final static Symbol unlocked = new Symbol("UNLOCKED");
    public final static Empty lockedEmpty = new Empty(locked);
    public final static Empty unlockedEmpty = new Empty(unlocked);

    /**
     * Creates a [Mutex] instance.
     * When bit 0 of mask is set, the mutex starts unlocked and [locked] is ignored.
     *
     * @param locked if `true`, the created mutex is initially locked.
     */
    public static Mutex createMutex(boolean locked, int mask) {
        // Bit 0 of mask overrides locked. For example, mask 1 or 3 gives an unlocked mutex even
        // when locked is true, while mask 0 or 2 keeps it.
        boolean lockedState = (mask & 1) != 0 ? false : locked;
        return new MutexImpl(lockedState);
    }
}
