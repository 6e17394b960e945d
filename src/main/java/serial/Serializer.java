package serial;

import app.serialization.descriptors.SerialDescriptor;

/**
 * Combines the serialization and the deserialization strategy of one type.
 */
public interface Serializer<T> extends SerializationStrategy<T>, DeserializationStrategy<T> {
  /**
   * Declared again so both parent interfaces share one descriptor method.
   */
  @Override
  public SerialDescriptor descriptor();
}
