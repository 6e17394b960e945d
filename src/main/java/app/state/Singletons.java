/*
 * Single-instance marker type, compared by type or identity.
 */
package app.state;

public interface Singletons {
  final class Instance implements Singletons {
    public static final Instance INSTANCE = new Instance();
  }
}
