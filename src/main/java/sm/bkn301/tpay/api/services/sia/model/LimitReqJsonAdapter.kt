/*
 * Converts LimitReq, a string type plus a numeric amount, to and from a JSON object. fromJson
 * collects both members into locals and skips unrecognised keys. It constructs the value only once
 * the object is closed, so a missing key throws after the reader has consumed the whole object. A
 * JSON null for either key throws immediately. toJson writes type first, then amount.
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
internal class LimitReqJsonAdapter(moshi: Moshi) : JsonAdapter<LimitReq>() {

    private val options: JsonReader.Options = JsonReader.Options.of("type", "amount")

    private val typeAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "type")

    private val amountAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "amount")

    override fun toString(): String = "GeneratedJsonAdapter(LimitReq)"

    override fun fromJson(reader: JsonReader): LimitReq {
        var typeVal: String? = null
        var amount: Double? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> typeVal = typeAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("type", "type", reader)
                // The amount goes through the primitive double adapter, so a null can only end in
                // the unexpectedNull error.
                1 -> amount = amountAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("amount", "amount", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"type":"T","amount":12.5,"x":0} yields LimitReq(T, 12.5) with x skipped;
        // without amount, this line throws instead.
        return LimitReq(
            type = typeVal ?: throw Util.missingProperty("type", "type", reader),
            amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: LimitReq?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("amount")
        amountAdapter.toJson(writer, value.amount)
        writer.endObject()
    }
}
