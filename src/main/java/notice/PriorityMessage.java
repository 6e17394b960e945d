package notice;

import androidx.activity.e_2;

import hashing.HashCombiner;

import j$.time.OffsetDateTime;

/**
 * Immutable value with seven fields. equals compares them in declaration order and hashCode folds
 * them in the same order.
 */
public final class PriorityMessage {
    public final String id;
    public final String title;
    public final String message;
    public final String androidMinVersion;
    public final String language;
    public final OffsetDateTime startDate;
    public final OffsetDateTime endDate;

    public PriorityMessage(String id, String title, String message, String androidMinVersion, String language,
            OffsetDateTime startDate, OffsetDateTime endDate) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.androidMinVersion = androidMinVersion;
        this.language = language;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PriorityMessage)) {
            return false;
        }
        PriorityMessage other = (PriorityMessage) o;
        if (!x3.a_2.a(id, other.id)) {
            return false;
        }
        if (!x3.a_2.a(title, other.title)) {
            return false;
        }
        if (!x3.a_2.a(message, other.message)) {
            return false;
        }
        if (!x3.a_2.a(androidMinVersion, other.androidMinVersion)) {
            return false;
        }
        if (!x3.a_2.a(language, other.language)) {
            return false;
        }
        if (!x3.a_2.a(startDate, other.startDate)) {
            return false;
        }
        if (!x3.a_2.a(endDate, other.endDate)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // hashCode is called directly on id, startDate and endDate, so a null in any of these
        // throws here.
        int idHash = this.id.hashCode() * 31;
        int titleHash = HashCombiner.combine(title, idHash, 31);
        int messageHash = HashCombiner.combine(message, titleHash, 31);
        int versionHash = HashCombiner.combine(androidMinVersion, messageHash, 31);
        int languageHash = HashCombiner.combine(language, versionHash, 31);
        // The dates are folded like the strings: add the running hash, then multiply by 31.
        // endDate is added last with no multiply.
        int startHash = (startDate.hashCode() + languageHash) * 31;
        return endDate.hashCode() + startHash;
    }

    @Override
    public String toString() {
        return e_2.a("PriorityMessage(id=").append(id).append(", title=").append(title).append(", message=").append(message)
                .append(", androidMinVersion=").append(androidMinVersion).append(", language=").append(language).append(", startDate=")
                .append(startDate).append(", endDate=").append(endDate).append(')').toString();
    }
}
