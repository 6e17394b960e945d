/*
 * Converts Session to and from JSON objects with Moshi, reading fields by name in any order and
 * writing them in a fixed order. fromJson collects each known field into a nullable local and
 * skips unknown names. It builds the Session only after the object closes, so a missing required
 * field is reported at that point. The three required strings share one adapter, and accessToken
 * uses a nullable one.
 */
package sm.bkn301.tpay.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SessionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Session>() {
    /**
     * The indexes 0 to 3 that selectName returns match the when branches in fromJson, so
     * reordering these names would assign values to the wrong fields.
     */
    private val options = JsonReader.Options.of("displayName", "phone", "accessToken", "refreshToken")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "displayName")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "accessToken")
    override fun fromJson(reader: JsonReader): Session {
        reader.beginObject()
        var displayName: String? = null
        var phone: String? = null
        var accessToken: String? = null
        var refreshToken: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required field fails at once, while an absent field
                // fails only after endObject.
                0 -> displayName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("displayName", "displayName", reader)
                1 -> phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone", "phone", reader)
                // A null or absent accessToken both leave it null.
                2 -> accessToken = nullableStringAdapter.fromJson(reader)
                3 -> refreshToken = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("refreshToken", "refreshToken", reader)
                -1 -> {
                    // Unknown names are skipped together with their values so the following fields
                    // still parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Session(
            displayName = displayName ?: throw Util.missingProperty("displayName", "displayName", reader),
            phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
            accessToken = accessToken,
            refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refreshToken", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: Session?
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("displayName")
        stringAdapter.toJson(writer, value.displayName)
        writer.name("phone")
        stringAdapter.toJson(writer, value.phone)
        writer.name("accessToken")
        nullableStringAdapter.toJson(writer, value.accessToken)
        writer.name("refreshToken")
        stringAdapter.toJson(writer, value.refreshToken)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Session)"
}
