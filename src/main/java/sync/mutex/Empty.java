/*
 * Holds one marker object and prints it in brackets.
 */
package sync.mutex;

/**
 * Wraps a state marker of a mutex.
 */
public final class Empty {
    public final Object value;

    public Empty(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Empty[");
        // StringBuilder prints a null value as null, giving Empty[null].
        sb.append(this.value);
        sb.append(']');
        return sb.toString();
    }
}
