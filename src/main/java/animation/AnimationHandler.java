/*
 * Runs per-frame animation callbacks for the current thread, one handler per thread through
 * getInstance. Each frame, dispatchFrame runs every live callback whose delayed start time, if one
 * is stored, has passed. It then prunes null slots when mListDirty is set. While callbacks remain,
 * it posts itself to the Choreographer again, creating the Choreographer provider the first time
 * this is needed. The callback list, the start-time map, the dirty flag and the provider are all
 * shared state that dispatchFrame reads and updates.
 */
package animation;

import android.os.SystemClock;
import android.view.Choreographer;

import java.util.ArrayList;

public class AnimationHandler {
    public static final ThreadLocal<AnimationHandler> sAnimatorHandler = new ThreadLocal<>();
    /**
     * Null entries stand for removed callbacks: the dispatch loop skips them, and they are only
     * taken out of the list after a pass when mListDirty is true.
     */
    public final ArrayList<AnimationFrameCallback> mAnimationCallbacks = new ArrayList<>();
    public FrameCallbackProvider mProvider;
    public final androidx.collection.d_2<AnimationFrameCallback, Long> mDelayedCallbackStartTime = new androidx.collection.d_2<>();
    public final FrameDispatcher mFrameDispatcher = new FrameDispatcher();
    /**
     * Set at the start of each dispatchFrame to SystemClock.uptimeMillis(), so it is in
     * milliseconds, not the nanosecond Choreographer frame time.
     */
    public long mCurrentFrameTime = 0;
    public boolean mListDirty = false;

    public abstract static class FrameCallbackProvider {
        public final FrameDispatcher mDispatcher;

        public FrameCallbackProvider(FrameDispatcher dispatcher) {
            this.mDispatcher = dispatcher;
        }
    }

    public static class ChoreographerFrameCallbackProvider extends FrameCallbackProvider {
        public final Choreographer mChoreographer;
        /**
         * The Choreographer frame time is ignored here; dispatchFrame reads its own uptime clock.
         */
        public final Choreographer.FrameCallback mChoreographerCallback = new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                ChoreographerFrameCallbackProvider.this.mDispatcher.dispatchFrame();
            }
        };

        public ChoreographerFrameCallbackProvider(FrameDispatcher dispatcher) {
            super(dispatcher);
            // Choreographer.getInstance() returns the calling thread's Choreographer and fails on
            // a thread without a Looper, so the provider must be created on the animation thread.
            this.mChoreographer = Choreographer.getInstance();
        }
    }

    public interface AnimationFrameCallback {
        boolean doFrame2(long frameTime);
    }

    public class FrameDispatcher {
        public FrameDispatcher() {
        }

        public void dispatchFrame() {
            AnimationHandler handler = AnimationHandler.this;
            handler.mCurrentFrameTime = SystemClock.uptimeMillis();
            long frameTime = handler.mCurrentFrameTime;
            long currentTime = SystemClock.uptimeMillis();
            // size() is re-read on every iteration, so a callback appended during the pass also
            // runs in this same frame.
            for (int i = 0; i < handler.mAnimationCallbacks.size(); i++) {
                AnimationFrameCallback callback = handler.mAnimationCallbacks.get(i);
                if (callback != null) {
                    // A callback with a start delay runs only once that delay has passed.
                    Long startTime = handler.mDelayedCallbackStartTime.getOrDefault(callback, null);
                    boolean due;
                    if (startTime == null) {
                        due = true;
                    } else if (startTime.longValue() >= currentTime) {
                        due = false;
                    } else {
                        handler.mDelayedCallbackStartTime.remove(callback);
                        due = true;
                    }
                    if (due) {
                        callback.doFrame2(frameTime);
                    }
                }
            }
            if (handler.mListDirty) {
                // The walk goes backwards so that removing index i does not shift entries that
                // have not been checked yet.
                for (int i = handler.mAnimationCallbacks.size() - 1; i >= 0; i--) {
                    if (handler.mAnimationCallbacks.get(i) == null) {
                        handler.mAnimationCallbacks.remove(i);
                    }
                }
                handler.mListDirty = false;
            }
            // Reposting only while callbacks remain keeps the frame loop running; once the list is
            // empty, no callback is posted and frames stop.
            if (AnimationHandler.this.mAnimationCallbacks.size() > 0) {
                if (AnimationHandler.this.mProvider == null) {
                    AnimationHandler animationHandler = AnimationHandler.this;
                    animationHandler.mProvider = new ChoreographerFrameCallbackProvider(animationHandler.mFrameDispatcher);
                }
                // mProvider must be a ChoreographerFrameCallbackProvider at this point, or the
                // cast throws ClassCastException.
                ChoreographerFrameCallbackProvider provider = (ChoreographerFrameCallbackProvider) AnimationHandler.this.mProvider;
                provider.mChoreographer.postFrameCallback(provider.mChoreographerCallback);
            }
        }
    }

    public static AnimationHandler getInstance() {
        // Each thread gets its own handler, created on first request, so no locking is needed.
        ThreadLocal<AnimationHandler> threadLocal = sAnimatorHandler;
        if (threadLocal.get() == null) {
            threadLocal.set(new AnimationHandler());
        }
        return threadLocal.get();
    }
}
