/*
 * Converts ApiLoginOtpRequest to and from a JSON object with string keys phone, password and
 * refreshToken. Reading stores each recognised key in a nullable local and skips unknown keys. It
 * builds the object after the closing brace only if all three keys were present and non-null.
 * Writing emits the three keys in declaration order.
 */
package sm.bkn301.tpay.api.services.session.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import com.squareup.moshi.JsonWriter

import com.squareup.moshi.internal.Util

public class ApiLoginOtpRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiLoginOtpRequest>() {
    /**
     * The index order here must match the when branches below: phone 0, password 1, refreshToken
     * 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("phone", "password",
        "refreshToken")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "phone")

    public override fun fromJson(reader: JsonReader): ApiLoginOtpRequest? {
        var phone: String? = null
        var password: String? = null
        var refreshToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped along with their whole value, nested objects
            // included.
            when (reader.selectName(options)) {
                0 -> phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone",
                    "phone", reader)

                // A JSON null for a known key throws unexpectedNull at once instead of being
                // treated as absent.
                1 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
                    "password", reader)

                2 -> refreshToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refreshToken",
                    "refreshToken", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are reported in parameter order. With only phone present, missingProperty
        // names password first.
        return ApiLoginOtpRequest(
            phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
            password = password ?: throw Util.missingProperty("password", "password", reader),
            refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refreshToken",
                reader),
        )
    }

    /**
     * Rejects null input. All three fields are written unconditionally because none of them can be
     * null.
     */
    public override fun toJson(writer: JsonWriter, value_: ApiLoginOtpRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("phone")
        stringAdapter.toJson(writer, value_.phone)
        writer.name("password")
        stringAdapter.toJson(writer, value_.password)
        writer.name("refreshToken")
        stringAdapter.toJson(writer, value_.refreshToken)
        writer.endObject()
    }

    public override fun toString(): String =
        buildString(50) {
            append("GeneratedJsonAdapter(").append("ApiLoginOtpRequest").append(')')
        }
}
