/*
 * Converts values to and from JSON text using one configuration and one serializers module per
 * instance. Decoding reads the whole string through an object-mode decoder. Encoding writes
 * through an object-mode encoder into a buffer that is always released. The companion object is a
 * ready instance with the default configuration.
 */
package app.json

import app.resolve.CardResolver
import app.resolve.ModuleHolder
import buffer.ObjectBuffer
import json.JsonLexer
import json.JsonPool
import json.ObjectDecoder
import json.ObjectEncoder
import json.WriteMode
import serial.DeserializationStrategy
import serial.SerializationStrategy
import serial.StringFormat

sealed class JsonFormat(
    val configuration: JsonConfiguration,
    override val serializersModule: CardResolver
) : StringFormat {

    final override fun <T> decodeFromString(deserializer: DeserializationStrategy<T>, string: String): T {
        val lexer = JsonLexer(string)
        val input = ObjectDecoder(this, WriteMode.OBJ, lexer, deserializer.descriptor)
        val result = input.decodeSerializableValue(deserializer)
        // The input must end here, so any text after the decoded value makes the call fail.
        lexer.expectEof()
        return result
    }

    final override fun <T> encodeToString(serializer: SerializationStrategy<T>, value: T): String = ObjectBuffer(1).let {
        try {
            // The array has one null slot per write mode.
            ObjectEncoder(it, this, WriteMode.OBJ, arrayOfNulls(WriteMode.values().size))
                .encodeSerializableValue(serializer, value)
            // The text is taken before finally releases the buffer, even when encoding throws.
            it.toString()
        } finally {
            it.release()
        }
    }

    internal val pool: JsonPool = JsonPool()

    // Instance with the default configuration.
    companion object Default : JsonFormat(JsonConfiguration(), ModuleHolder.module)
}
