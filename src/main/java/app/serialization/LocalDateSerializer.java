/*
 * Converts app.error.LocalDate values to and from a string for the serialization framework.
 * Writing uses the value's toString. Reading parses yyyy-MM-dd text into a java.time date and
 * wraps it again.
 */
package app.serialization;

import j$.time.LocalDate;
import j$.time.format.DateTimeParseException;

import serial.KSerializer;

import app.serialization.descriptors.SerialDescriptor;

import ta.Decoder;
import ta.Encoder;

import x3.Intrinsics;

public final class LocalDateSerializer implements KSerializer {
  public static final SerialDescriptor serialDescriptor = sa.g_2.a("LocalDate", sa.d_2.i_2.a);
  
  public static final LocalDateSerializer INSTANCE = new LocalDateSerializer();
  
  @Override
  public void serialize(final Encoder encoder, final Object value) {
    final app.error.LocalDate date = (app.error.LocalDate) value;
    Intrinsics.checkNotNullParameter(encoder, "encoder");
    // A null value or encoder fails this check before anything is written.
    Intrinsics.checkNotNullParameter(date, "value");
    encoder.encodeString(date.toString());
  }

  @Override
  public Object deserialize(final Decoder decoder) {
    Intrinsics.checkNotNullParameter(decoder, "decoder");
    final String isoString = decoder.decodeString();
    try {
      // LocalDate.parse accepts only the ISO year-month-day form. Any other text, or an impossible
      // day such as a thirteenth month, throws DateTimeParseException.
      return new app.error.LocalDate(LocalDate.parse(isoString));
    } catch (DateTimeParseException e) {
      // The parse error is rethrown wrapped in pa.a_2, with the original as its cause.
      throw new pa.a_2(e);
    }
  }

  @Override
  public SerialDescriptor getDescriptor() { return serialDescriptor; }
}
