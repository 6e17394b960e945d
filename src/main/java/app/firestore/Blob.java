/*
 * Wraps a protobuf ByteString as a comparable value whose ordering, equality, hash and text all
 * derive from the bytes alone.
 */
package app.firestore;

import com.google.firebase.firestore.util.Util;
import com.google.protobuf.ByteString;

public class Blob implements Comparable<Blob> {
    public final ByteString bytes;

    public Blob(ByteString bytes) {
        this.bytes = bytes;
    }

    public int compareTo(Blob other) {
        // Ordering comes from the Firestore utility's byte-string comparison, not from ByteString
        // itself.
        return Util.compareByteStrings(this.bytes, other.bytes);
    }

    public boolean equals(Object o) {
        if(o instanceof Blob) {
            return this.bytes.equals(((Blob)o).bytes);
        }
        return false;
	}

    public int hashCode() {
        return this.bytes.hashCode();
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Blob { bytes=");
        builder.append(Util.toDebugString(this.bytes));
        builder.append(" }");
        return builder.toString();
    }
}
