/*
 * Declares a decoder type with a nested factory that builds one from an encoded byte array.
 */
package app.async;

public interface Decoder {

    interface Factory {
        Decoder create(byte[] encodedArray);
    }
}
