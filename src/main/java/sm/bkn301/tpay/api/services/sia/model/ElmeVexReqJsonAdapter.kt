/*
 * Converts ElmeVexReq to and from a JSON object with a string type and two numbers, value and
 * maxValue. A single double adapter serves both numeric fields. All three keys are required:
 * fromJson throws on an explicit null when the key is read, and on a missing key when the object
 * is built after endObject. toJson writes type, value and maxValue in that order.
 */
package sm.bkn301.tpay.api.services.sia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * This class is automatically generated during compilation.
 */
internal class ElmeVexReqJsonAdapter(moshi: Moshi) : JsonAdapter<ElmeVexReq>() {

    private val options: JsonReader.Options = JsonReader.Options.of("type", "value", "maxValue")

    private val typeAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "type")

    /**
     * Shared by value and maxValue; it is the primitive double adapter, so both fields go through
     * the same numeric reading and writing.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "value")

    override fun toString(): String = "GeneratedJsonAdapter(ElmeVexReq)"

    override fun fromJson(reader: JsonReader): ElmeVexReq {
        var typeVal: String? = null
        var value: Double? = null
        var maxValue: Double? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> typeVal = typeAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("type", "type", reader)
                1 -> value = doubleAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("value__", "value", reader)
                2 -> maxValue = doubleAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("maxValue", "maxValue", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"type":"T","value":5} gets through the loop but throws here on maxValue; no
        // check relates value to maxValue, so value 9 with maxValue 5 is accepted as given.
        return ElmeVexReq(
            type = typeVal ?: throw Util.missingProperty("type", "type", reader),
            value = value ?: throw Util.missingProperty("value__", "value", reader),
            maxValue = maxValue ?: throw Util.missingProperty("maxValue", "maxValue", reader),
        )
    }

    /**
     * Here value is the whole ElmeVexReq, so value.value below is its numeric field.
     */
    override fun toJson(writer: JsonWriter, value: ElmeVexReq?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("value")
        doubleAdapter.toJson(writer, value.value)
        writer.name("maxValue")
        doubleAdapter.toJson(writer, value.maxValue)
        writer.endObject()
    }
}
