/*
 * Builds a serializer for a generic type from serializers of its type arguments.
 */
package app.resolve;

import java.util.List;

import serial.Serializer;

public abstract class SerializerFactory {
    public abstract Serializer<?> createSerializer(List<? extends Serializer<?>> typeSerializers);
}
