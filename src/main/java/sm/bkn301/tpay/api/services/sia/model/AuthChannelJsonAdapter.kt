/*
 * Converts AuthChannel to and from JSON with Moshi. fromJson loops over the object's keys,
 * decoding id with an Int adapter and the three flags with one shared Boolean adapter, then
 * constructs AuthChannel. toJson emits the four properties in a fixed order.
 */
package sm.bkn301.tpay.api.services.sia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter


class AuthChannelJsonAdapter(moshi: Moshi) : JsonAdapter<AuthChannel>() {
    /**
     * selectName matches these names exactly and case-sensitively, so a key such as "authPos"
     * would be treated as unknown.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "authPOS", "authATM", "authOnline")

    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "authPOS")

    override fun toString(): String = "GeneratedJsonAdapter(AuthChannel)"

    override fun fromJson(reader: JsonReader): AuthChannel {
        reader.beginObject()
        var id: Int? = null
        var authPOS: Boolean? = null
        var authATM: Boolean? = null
        var authOnline: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // An unmatched name is still unread after selectName, so skipName must come
                    // before skipValue.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = this.intAdapter.fromJson(reader)
                1 -> authPOS = this.booleanAdapter.fromJson(reader)
                2 -> authATM = this.booleanAdapter.fromJson(reader)
                3 -> authOnline = this.booleanAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Any key absent from the input leaves its property null.
        return AuthChannel(id, authPOS, authATM, authOnline)
    }

    override fun toJson(writer: JsonWriter, value: AuthChannel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null property values are passed to the adapters, so whether they appear in the output
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        this.intAdapter.toJson(writer, value.id)
        writer.name("authPOS")
        this.booleanAdapter.toJson(writer, value.authPOS)
        writer.name("authATM")
        this.booleanAdapter.toJson(writer, value.authATM)
        writer.name("authOnline")
        this.booleanAdapter.toJson(writer, value.authOnline)
        writer.endObject()
    }
}
