/*
 * Two distinct singleton markers, Absent and Empty, that callers can tell apart by type or
 * identity.
 */
package app.state;

public interface Sentinels {
  final class Absent implements Sentinels {
    public static final Absent INSTANCE = new Absent();
  }

  final class Empty implements Sentinels {
    public static final Empty INSTANCE = new Empty();
  }
}
