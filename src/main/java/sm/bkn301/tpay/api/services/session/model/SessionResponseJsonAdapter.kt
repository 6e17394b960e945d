/*
 * Converts SessionResponse to and from a JSON object with required string keys token and
 * displayName. fromJson throws on an explicit JSON null right away, skips unknown keys, and after
 * the object closes throws for any key that never appeared. toJson writes both keys in order.
 */
package sm.bkn301.tpay.api.services.session.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import java.util.Objects


import com.squareup.moshi.JsonWriter

import com.squareup.moshi.internal.Util

class SessionResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SessionResponse>() {

    val options: JsonReader.Options = JsonReader.Options.of("token", "displayName")
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "token")

    override fun toString(): String = "GeneratedJsonAdapter(SessionResponse)"

    override fun fromJson(reader: JsonReader): SessionResponse? {
        reader.beginObject()
        var token: String? = null
        var displayName: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated key overwrites the earlier value, and each repeat is still checked
                // for null.
                0 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token", reader)
                1 -> displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName", "displayName", reader)
            }
        }
        reader.endObject()
        // The missing-key checks run in parameter order, so if both keys are absent the error
        // names token.
        return SessionResponse(
            token = token ?: throw Util.missingProperty("token", "token", reader),
            displayName = displayName ?: throw Util.missingProperty("displayName", "displayName", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SessionResponse?) {
        val obj: SessionResponse = Objects.requireNonNull<SessionResponse>(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, obj.token)
        writer.name("displayName")
        stringAdapter.toJson(writer, obj.displayName)
        writer.endObject()
    }
}
