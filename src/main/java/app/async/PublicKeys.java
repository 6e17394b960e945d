/*
 * Holds two public key byte arrays as shared static constants.
 */
package app.async;

public final class PublicKeys {

    public static final byte[] publicKeyOne = new byte[]{};
    public static final byte[] publicKeyTwo = new byte[]{};
}
