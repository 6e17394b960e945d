package serial;

import checks.Assertions;

/**
 * Thrown when the input refers to a field index that the serializer does not know.
 */
public final class UnknownFieldException extends SerializationException {
  public UnknownFieldException(int index) {
    // For example, index 5 gives "An unknown field for index 5".
    super(Assertions.stringPlus("An unknown field for index ", Integer.valueOf(index)));
  }
}
