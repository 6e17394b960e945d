/*
 * Continuation whose context is always the empty context, whatever its completion holds.
 */
package app.coroutine;

import coroutinecontext.Continuation;
import coroutinecontext.CoroutineScopeCore;
import coroutinecontext.EmptyContext;

public abstract class RestrictedContinuation extends BaseContinuation {

    public RestrictedContinuation(Continuation<Object> completion) {
        super(completion);
        // A null completion passes; a completion with any context other than the empty one makes
        // construction throw IllegalArgumentException.
        if ((completion != null) && (completion.getContext() != EmptyContext.INSTANCE)) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext". toString());
        }
    }

    @Override
    public CoroutineScopeCore getContext() {
        return EmptyContext.INSTANCE;
    }
}
