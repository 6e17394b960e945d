/*
 * Holds one message record with title, text, minimum Android version, language and a start and end
 * time, with value-based equality, hashing and a readable string form.
 */
package notice;

import java.time.OffsetDateTime;
import java.util.Objects;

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
        if (!Objects.equals(id, other.id)) {
            return false;
        }
        if (!Objects.equals(title, other.title)) {
            return false;
        }
        if (!Objects.equals(message, other.message)) {
            return false;
        }
        if (!Objects.equals(androidMinVersion, other.androidMinVersion)) {
            return false;
        }
        if (!Objects.equals(language, other.language)) {
            return false;
        }
        if (!Objects.equals(startDate, other.startDate)) {
            return false;
        }
        if (!Objects.equals(endDate, other.endDate)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order as equals, multiplying the running total by 31 before
        // adding the next field; with every field hash 1 the steps give 31, 992, 30783, 954304,
        // 29583455, 917087136 and finally 917087137. id, startDate and endDate are called
        // directly, so any of them being null throws NullPointerException here, while the other
        // fields accept null.
        int idHash = this.id.hashCode() * 31;
        int titleHash = (Objects.hashCode(title) + idHash) * 31;
        int messageHash = (Objects.hashCode(message) + titleHash) * 31;
        int versionHash = (Objects.hashCode(androidMinVersion) + messageHash) * 31;
        int languageHash = (Objects.hashCode(language) + versionHash) * 31;
        int startHash = (startDate.hashCode() + languageHash) * 31;
        return endDate.hashCode() + startHash;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order inside "PriorityMessage(...)", and StringBuilder
        // prints null for absent values.
        return new StringBuilder("PriorityMessage(id=").append(id).append(", title=").append(title).append(", message=").append(message)
                .append(", androidMinVersion=").append(androidMinVersion).append(", language=").append(language).append(", startDate=")
                .append(startDate).append(", endDate=").append(endDate).append(')').toString();
    }
}
