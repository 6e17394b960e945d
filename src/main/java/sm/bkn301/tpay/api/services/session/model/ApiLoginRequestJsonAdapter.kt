/*
 * Converts ApiLoginRequest to and from a JSON object with string keys phone and password. Reading
 * skips unknown keys, throws unexpectedNull for an explicit null and throws missingProperty for an
 * absent key. It builds the object only after the closing brace. Writing emits phone, then
 * password.
 */
package sm.bkn301.tpay.api.services.session.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import com.squareup.moshi.JsonWriter

import com.squareup.moshi.internal.Util

public class ApiLoginRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiLoginRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("phone", "password")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "phone")

    public override fun fromJson(reader: JsonReader): ApiLoginRequest? {
        var phone: String? = null
        var password: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Example: {"password":"p","phone":"7"} matches index 1 and then 0, so the key order
            // in the input does not matter.
            when (reader.selectName(options)) {
                0 -> phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone",
                    "phone", reader)

                1 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
                    "password", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both checks run here because the loop cannot know a key is missing until the object
        // ends.
        return ApiLoginRequest(
            phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
            password = password ?: throw Util.missingProperty("password", "password", reader),
        )
    }

    /**
     * Null input throws. The output never contains nulls, since both fields are non-null.
     */
    public override fun toJson(writer: JsonWriter, value_: ApiLoginRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("phone")
        stringAdapter.toJson(writer, value_.phone)
        writer.name("password")
        stringAdapter.toJson(writer, value_.password)
        writer.endObject()
    }

    public override fun toString(): String =
        buildString(45) {
            append("GeneratedJsonAdapter(").append("ApiLoginRequest").append(')')
        }
}
