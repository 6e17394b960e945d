/*
 * Serializes java.util.Date for kotlinx.serialization as a single long of milliseconds since the
 * epoch. serialize writes getTime() and deserialize builds a new Date from the decoded long, so a
 * value round-trips exactly: 1000 encodes as 1000 and decodes to one second after the epoch.
 */
package app.codec;

import java.util.Date;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class DateCodec implements KSerializer<Date> {
    public static final DateCodec INSTANCE = new DateCodec();
    /**
     * The kind is LONG, so a format such as JSON writes a bare number rather than a string.
     */
    public static final SerialDescriptor DESCRIPTOR = SerialDescriptorsKt.PrimitiveSerialDescriptor("Date", PrimitiveKind.LONG.INSTANCE);

    @Override // kotlinx.serialization.KSerializer
    public SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }

    @Override // kotlinx.serialization.KSerializer
    public void serialize(Encoder encoder, Date value) {
        encoder.encodeLong(value.getTime());
    }

    @Override // kotlinx.serialization.KSerializer
    public Date deserialize(Decoder decoder) {
        return new Date(decoder.decodeLong());
    }
}
