/*
 * Immutable pair of library name and version, both required non-null. It compares equal to any
 * LibraryInfo with the same two values.
 */
package library.version;

import java.util.Objects;

public final class LibraryVersion extends LibraryInfo {
    public final String libraryName;
    public final String version;

    public LibraryVersion(String libraryName, String version) {
        // Rejecting nulls here lets equals and hashCode call methods on both fields without null
        // checks.
        Objects.requireNonNull(libraryName, "Null libraryName");
        this.libraryName = libraryName;
        Objects.requireNonNull(version, "Null version");
        this.version = version;
    }

    @Override
    public String getLibraryName() {
        return libraryName;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any LibraryInfo implementation, not only LibraryVersion, comparing through its
        // getters.
        if (o instanceof LibraryInfo) {
            LibraryInfo other = (LibraryInfo) o;
            return libraryName.equals(other.getLibraryName()) && version.equals(other.getVersion());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Multiplication binds tighter than XOR: ((nameHash ^ 1000003) * 1000003) ^ versionHash,
        // with int overflow wrapping.
        return (libraryName.hashCode() ^ 1000003) * 1000003 ^ version.hashCode();
    }

    @Override
    public String toString() {
        return "LibraryVersion{libraryName=" + libraryName + ", version=" + version + "}";
    }
}
