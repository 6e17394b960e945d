/*
 * Immutable pair of snapshot flags with value equality over both.
 */
package app.firestore;

public class SnapshotMetadata {
    public final boolean hasPendingWrites;
    public final boolean isFromCache;

    public SnapshotMetadata(boolean hasPendingWrites, boolean isFromCache) {
        this.hasPendingWrites = hasPendingWrites;
        this.isFromCache = isFromCache;
    }

    public boolean equals(Object o) {
        if(this == o) {
            return true;
        }
        else if (!(o instanceof SnapshotMetadata)) {
            return false;
        }
        else{
            SnapshotMetadata metadata = (SnapshotMetadata)o;
            // Equal only when both flags match.
            if(this.hasPendingWrites != metadata.hasPendingWrites || this.isFromCache != metadata.isFromCache) {
                return false;
            }
            return true;
        }
	}

	public int hashCode() {
        int result = hasPendingWrites ? 1 : 0;
        // Combines the flags as 31*a+b, which gives distinct hashes 0, 1, 31 and 32 for the four
        // combinations. For example, pending writes alone yields 31*1+0 = 31.
        return 31 * result + (isFromCache ? 1 : 0);
	}

	public String toString() {
		return "SnapshotMetadata{hasPendingWrites=" + hasPendingWrites +
                ", isFromCache=" + isFromCache + '}';
	}
}
