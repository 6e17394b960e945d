/*
 * Resolves serializers from four maps keyed by type token. Factories build serializers for generic
 * types from their argument serializers. Polymorphic serializers, keyed by base class and then by
 * subclass, are used for writing. Serializers keyed by base class and serial name, backed by
 * default deserializer functions, are used for reading. Each lookup returns null when nothing
 * matches instead of throwing, and the maps are stored as passed, without copying.
 */
package app.resolve;

import java.util.List;
import java.util.Map;

import serial.DeserializationStrategy;
import serial.SerializationStrategy;
import serial.Serializer;

import types.TypeToken;

import jvm.Checks;

import functions.Function1;

import reflection.Reflection;
import reflection.TypeIntrinsics;

import runtime.Intrinsics;

public final class SerializersRegistry extends CardResolver {
    
    public final Map<TypeToken<?>, SerializerFactory>
            factories;
    /**
     * The outer key is a base class and the inner key is the runtime class of a value being
     * written.
     */
    public final Map<TypeToken<?>, Map<TypeToken<?>, Serializer<?>>>
            polymorphicSerializers;
    /**
     * The inner key is the serial name read from input.
     */
    public final Map<TypeToken<?>, Map<String, Serializer<?>>>
            serializersByName;
    /**
     * This is the fallback for each base class, called with the serial name when no named
     * serializer matches.
     */
    public final Map<TypeToken<?>, Function1<String, DeserializationStrategy<?>>>
            defaultDeserializers;

    public SerializersRegistry(
            Map<TypeToken<?>, ? extends SerializerFactory> factories,
            Map<TypeToken<?>, ? extends Map<TypeToken<?>, ? extends Serializer<?>>> polymorphicSerializers,
            Map<TypeToken<?>, ? extends Map<String, ? extends Serializer<?>>> serializersByName,
            Map<TypeToken<?>, ? extends Function1<? super String, ? extends DeserializationStrategy<?>>> defaultDeserializers) {
        super(null);
        this.factories = (Map) factories;
        this.polymorphicSerializers = (Map) polymorphicSerializers;
        this.serializersByName = (Map) serializersByName;
        this.defaultDeserializers = (Map) defaultDeserializers;
    }

    @Override
    public <T> Serializer<T> resolve(TypeToken<T> kClass, List<? extends Serializer<?>> typeArgumentsSerializers) {
        Intrinsics.checkNotNullParameter(kClass, "kClass");
        Intrinsics.checkNotNullParameter(typeArgumentsSerializers, "typeArgumentsSerializers");
        // A matching factory builds a new serializer on every call, using the given argument
        // serializers. A type with no factory yields null.
        Object obj = factories.get(kClass);
        if (obj == null)
            obj = null;
        else
            obj = ((SerializerFactory) obj).createSerializer(
                    typeArgumentsSerializers);
        // The instanceof test also returns false for null, so both a missing factory and a null
        // factory result end in null.
        if (obj instanceof Serializer)
            return (Serializer<T>) obj;
        return null;
    }

    @Override
    public <T> DeserializationStrategy<? extends T> lookup(TypeToken<? super T> baseClass, String serialName) {
        Intrinsics.checkNotNullParameter(baseClass, "baseClass");
        // The named serializer is tried first. For example, if a base class has names {"a"} and
        // the request is for "b", the method falls back to that base class's default function.
        Object obj = serializersByName.get(baseClass);
        Object obj2 = null;
        if (obj == null)
            obj = null;
        else
            obj = ((Map) obj).get(serialName);
        if (!(obj instanceof Serializer))
            obj = null;
        if (obj != null) {
            return (Serializer<? extends T>) obj;
        }
        Function1 function1 = defaultDeserializers.get(baseClass);
        // The default is used only if it is a one-argument function, and its own result, which may
        // be null, is returned as is.
        if (TypeIntrinsics.isFunctionOfArity(function1, 1))
            obj2 = function1;
        if (obj2 != null)
            return (DeserializationStrategy<? extends T>) ((Function1) obj2).invoke(
                    serialName);
        return null;
    }

    @Override
    public <T> SerializationStrategy<T> wrapValue(
            TypeToken<? super T> baseClass, T value) {
        Intrinsics.checkNotNullParameter(baseClass, "baseClass");
        // A value that is not an instance of the base class, null included, yields null before any
        // map is read.
        if (!Checks.getJavaClass(baseClass).isInstance(value))
            return null;

        Object obj = polymorphicSerializers.get(baseClass);
        if (obj == null)
            obj = null;
        else
            obj = ((Map) obj).get(Reflection.getOrCreateKotlinClass(value.getClass()));
        if (obj instanceof SerializationStrategy)
            return (SerializationStrategy<T>) obj;
        return null;
    }
}
