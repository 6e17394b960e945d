/*
 * Suspending lambda on a restricted continuation, so its context is always the empty context; it
 * reports its declared arity.
 */
package app.coroutine;

import coroutinecontext.Continuation;

import functions.FunctionBase;
import functions.Reflection;

import intrinsics.Intrinsics;

public abstract class LambdaImpl extends RestrictedContinuation implements FunctionBase<Object> {

    public final int arity;

    public LambdaImpl(int arity, Continuation<Object> completion) {
        super(completion);
        this.arity = arity;
    }

    @Override
    public int getArity() {
        return arity;
    }

    @Override
    public String toString() {
        String text;
        // Without a completion the lambda renders as its lambda signature through the reflection
        // factory; with one, the continuation's own text is used.
        if (completion == null) {
            text = Reflection.factory.renderLambdaToString(this);
            Intrinsics.checkNotNullExpressionValue(text, "Reflection.renderLambdaToString(this)");
        } else {
            text = super.toString();
        }

        return text;
    }
}
