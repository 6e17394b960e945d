/*
 * Call wrapper that forwards cancel, halfClose and request to the call returned by delegate().
 * Subclasses supply that call and override only what they change.
 */
package net.renvanix;

import debug.Describer;

public abstract class ForwardingCall<ReqT, RespT> extends ReadStateManagerImpl<ReqT, RespT> {

    /**
     * Called afresh on each forwarded operation, so it should keep returning the same underlying
     * call.
     */
    public abstract ReadStateManagerImpl<?, ?> delegate();

    @Override
    public void cancel(String cause, Throwable throwable) {
        delegate().cancel(cause, throwable);
    }

    @Override
    public void halfClose() {
        delegate().halfClose();
    }

    @Override
    public void request(int numMessages) {
        delegate().request(numMessages);
    }

    @Override
    public String toString() {
        Describer.Helper helper = Describer.of(this);
        helper.add("delegate", delegate());
        return helper.toString();
    }

}
