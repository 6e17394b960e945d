package serial;

import app.serialization.descriptors.SerialDescriptor;
import encoding.Decoder;

/**
 * Reads values of T; paired with SerializationStrategy in Serializer.
 */
public interface DeserializationStrategy<T> {
  /**
   * Descriptor of the type read by this strategy.
   */
  public SerialDescriptor descriptor();

  /**
   * Reads a value of type [T] from the given [decoder].
   */
  public T deserialize(Decoder decoder);
}
