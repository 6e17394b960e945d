/*
 * Resolves one socket address to a ResolvedAddress, throwing UnknownHostException when it cannot.
 */
package net.renvanix;

import java.net.SocketAddress;
import java.net.UnknownHostException;

public interface AddressResolver {

    ResolvedAddress resolve(SocketAddress socketAddress) throws UnknownHostException;

}
