/*
 * Key-based get and set contract, with the value type chosen by the caller.
 */
package app.state;

public interface StateAccessor {
  <T> T get(final String key);
  <T> void set(final String key, T value);
}
