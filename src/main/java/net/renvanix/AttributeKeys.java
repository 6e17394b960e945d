/*
 * Shared typed attribute keys for a connection's remote socket address, local socket address and
 * SSL session, so lookups return SocketAddress or SSLSession.
 */
package net.renvanix;

import java.net.SocketAddress;

import javax.net.ssl.SSLSession;

public final class AttributeKeys {

    public static final AttributeSet.Key<SocketAddress> REMOTE_ADDR_KEY = new AttributeSet.Key<>("remote-addr");
    public static final AttributeSet.Key<SocketAddress> LOCAL_ADDR_KEY = new AttributeSet.Key<>("local-addr");
    public static final AttributeSet.Key<SSLSession> SSL_SESSION_KEY = new AttributeSet.Key<>("ssl-session");

}
