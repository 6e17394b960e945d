/*
 * Adds sendMessage and start to the forwarding call, each casting the wildcard-typed delegate to
 * the raw type so it accepts the typed message and listener.
 */
package net.renvanix;

public abstract class ForwardingCallHandler<ReqT, RespT> extends ForwardingCall<ReqT, RespT> {

    @Override
    public void sendMessage(ReqT message) {
        ((ReadStateManagerImpl) delegate()).sendMessage(message);
    }

    @Override
    public void start(ReadStateManagerImpl.Listener<RespT> responseListener, Headers headers) {
        ((ReadStateManagerImpl) delegate()).start(responseListener, headers);
    }
}
