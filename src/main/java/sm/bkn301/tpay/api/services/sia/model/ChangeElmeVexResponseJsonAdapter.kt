/*
 * Converts ChangeElmeVexResponse to and from a JSON object with the keys ResponseCode and MsgId.
 * fromJson reads the object's members once, matches each name against the options table and stores
 * the value in a local. It builds the result only after endObject, so a missing required key is
 * reported once the whole object has been read. toJson writes ResponseCode and then MsgId.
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
internal class ChangeElmeVexResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ChangeElmeVexResponse>() {

    /**
     * Index order must match the when branches below: 0 is ResponseCode and 1 is MsgId, so
     * reordering these strings alone would swap the fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ResponseCode", "MsgId")

    private val responseCodeAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "responseCode")

    private val msgIdAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "msgId")

    override fun toString(): String = "GeneratedJsonAdapter(ChangeElmeVexResponse)"

    override fun fromJson(reader: JsonReader): ChangeElmeVexResponse {
        var responseCode: String? = null
        var msgId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for ResponseCode fails here at once, while an absent key
                // fails later at construction; a repeated key just overwrites the earlier value.
                0 -> responseCode = responseCodeAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("responseCode", "ResponseCode", reader)
                1 -> msgId = msgIdAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"ResponseCode":"A","Other":1} yields responseCode A and msgId null, because
        // the unknown key was skipped.
        return ChangeElmeVexResponse(
            responseCode = responseCode ?: throw Util.missingProperty("responseCode", "ResponseCode", reader),
            msgId = msgId,
        )
    }

    override fun toJson(writer: JsonWriter, value: ChangeElmeVexResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ResponseCode")
        responseCodeAdapter.toJson(writer, value.responseCode)
        writer.name("MsgId")
        msgIdAdapter.toJson(writer, value.msgId)
        writer.endObject()
    }
}
