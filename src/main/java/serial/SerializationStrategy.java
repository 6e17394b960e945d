package serial;

import app.serialization.descriptors.SerialDescriptor;
import encoding.Encoder;

/**
 * Writes values of T; the counterpart of DeserializationStrategy.
 */
public interface SerializationStrategy<T> {
  /**
   * Descriptor of the type written by this strategy.
   */
  public SerialDescriptor descriptor();

  /**
   * Writes the given [value] using the given [encoder].
   */
  public void serialize(Encoder encoder, T value);
}
