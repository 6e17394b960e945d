/*
 * Converts ChangeCardResponse to and from a JSON object whose keys are ResponseCode and MsgId,
 * capitalised unlike the Kotlin properties. fromJson gathers both strings in one pass over the
 * keys and builds the response only after the object closes. toJson writes the two keys back in a
 * fixed order.
 */
package sm.bkn301.tpay.api.services.sia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChangeCardResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChangeCardResponse>() {
    /**
     * The position of each name is the index selectName returns: 0 for ResponseCode, 1 for MsgId
     * and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ResponseCode",
        "MsgId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "responseCode")
    override fun fromJson(reader: JsonReader): ChangeCardResponse {
        var responseCode: String? = null
        var msgId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key present with JSON null fails here at once, and a repeated key overwrites
                // the earlier value.
                0 -> responseCode = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("responseCode", "ResponseCode", reader)
                1 -> msgId = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("msgId", "MsgId", reader)
                -1 -> {
                    // Both the name and the value of an unknown key are consumed, so
                    // {"Extra":[1,2]} is passed over whole and the loop stays on key boundaries.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A variable that is still null here means its key never appeared, so the error is a
        // missing property rather than an unexpected null.
        return ChangeCardResponse(
            responseCode = responseCode ?: throw Util.missingProperty("responseCode", "ResponseCode", reader),
            msgId = msgId ?: throw Util.missingProperty("msgId", "MsgId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ChangeCardResponse?) {
        // Null is refused instead of being written as JSON null; wrapping the adapter with
        // nullSafe() allows it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ResponseCode")
        stringAdapter.toJson(writer, value_.responseCode)
        writer.name("MsgId")
        stringAdapter.toJson(writer, value_.msgId)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("ChangeCardResponse").append(')')
    }
}
