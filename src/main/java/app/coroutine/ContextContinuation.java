/*
 * Continuation that carries a coroutine context, either taken from its completion or passed in,
 * and manages the continuation an interceptor produced for it. releaseIntercepted hands that
 * continuation back to the context's interceptor and then marks the field with a release sentinel.
 */
package app.coroutine;

import coroutinecontext.Continuation;
import coroutinecontext.CoroutineScopeCore;
import coroutinecontext.Interceptor;

import intrinsics.Intrinsics;

public abstract class ContextContinuation extends BaseContinuation {

    public final CoroutineScopeCore context;
    public transient Continuation<Object> intercepted;

    public ContextContinuation(Continuation<Object> completion) {
        super(completion);
        // A null completion leaves the context null, so getContext would then fail its not-null
        // check.
        this.context = completion != null ? completion.getContext() : null;
    }

    public ContextContinuation(Continuation<Object> completion, CoroutineScopeCore context) {
        super(completion);
        this.context = context;
    }

    @Override
    public CoroutineScopeCore getContext() {
        CoroutineScopeCore context = this.context;
        Intrinsics.checkNotNull(context);
        return context;
    }

    @Override
    public void releaseIntercepted() {
        Continuation<Object> intercepted = this.intercepted;
        // Nothing is handed back when no continuation was stored or the stored one is this
        // continuation itself.
        if ((intercepted != null) && (intercepted != this)) {
            CoroutineScopeCore coroutineContext = getContext();
            int key = Interceptor.marker;
            // The interceptor is looked up by its key in this continuation's context and must be
            // present.
            CoroutineScopeCore.CoroutineScopeFactory element = coroutineContext.get(Interceptor.Key.INSTANCE);
            Intrinsics.checkNotNull(element);
            ((Interceptor) element).release(intercepted);
        }

        // The sentinel is set in every case, so a later call finds the field already marked
        // released.
        this.intercepted = ContinuationSentinel.RELEASED;
    }
}
