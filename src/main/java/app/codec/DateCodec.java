package app.codec;

import java.util.Date;

import app.serialization.descriptors.SerialDescriptor;
import app.serialization.descriptors.SerialDescriptors;
import app.serialization.descriptors.StructureKind;

import encoding.Decoder;
import encoding.Encoder;

import serial.Serializer;

public final class DateCodec implements Serializer<Date> {
    public static final DateCodec INSTANCE = new DateCodec();
    public static final SerialDescriptor DESCRIPTOR = SerialDescriptors.create("Date", StructureKind.ArrayStructure.INSTANCE);

    @Override // serial.Serializer
    public SerialDescriptor descriptor() {
        return DESCRIPTOR;
    }

    @Override // serial.Serializer
    public void encode(Encoder encoder, Date value) {
        // Only epoch milliseconds are written; a Date carries no time zone, so none is lost.
        encoder.encodeLong(value.getTime());
    }

    @Override // serial.Serializer
    public Date deserialize(Decoder decoder) {
        // Reads the same single long that encode writes.
        return new Date(decoder.decodeLong());
    }
}
