package serial;

import app.resolve.CardResolver;

/**
 * Serialization format that converts values to and from strings.
 */
public interface StringFormat {
  /**
   * Module used by [encodeToString] and [decodeFromString].
   *
   * @see CardResolver
   */
  public CardResolver getSerializersModule();

  /**
   * Converts [value] of type [T] into a string using the given [serializer].
   */
  public <T> String encodeToString(SerializationStrategy<? super T> serializer, T value);

  /**
   * Converts the given [string] into an instance of type [T] using the given [deserializer].
   */
  public <T> T decodeFromString(DeserializationStrategy<T> deserializer, String string);
}
