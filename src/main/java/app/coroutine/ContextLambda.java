/*
 * Suspending lambda with a coroutine context that reports its declared arity.
 */
package app.coroutine;

import coroutinecontext.Continuation;

import functions.FunctionBase;
import functions.Reflection;

import intrinsics.Intrinsics;

public abstract class ContextLambda extends ContextContinuation implements FunctionBase<Object> {

    public final int arity;

    public ContextLambda(int arity, Continuation<Object> completion) {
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
