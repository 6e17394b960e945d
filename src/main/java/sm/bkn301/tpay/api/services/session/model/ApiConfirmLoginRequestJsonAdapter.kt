/*
 * Converts ApiConfirmLoginRequest to and from a JSON object with the four string keys phone,
 * password, refreshToken and otp. Reading puts each key into a nullable local and skips unknown
 * keys. It builds the object only after the closing brace is consumed, and only if every key was
 * seen. Writing emits all four keys in the same order every time.
 */
package sm.bkn301.tpay.api.services.session.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import com.squareup.moshi.JsonWriter

import com.squareup.moshi.internal.Util

public class ApiConfirmLoginRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiConfirmLoginRequest>() {
    /**
     * This order fixes the indices that selectName returns: phone 0, password 1, refreshToken 2,
     * otp 3. Reordering it means changing the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("phone", "password",
        "refreshToken", "otp")

    /**
     * One String adapter serves all four fields, since each is a non-null String.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "phone")

    public override fun fromJson(reader: JsonReader): ApiConfirmLoginRequest? {
        var phone: String? = null
        var password: String? = null
        var refreshToken: String? = null
        var otp: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null, as in {"phone":null}, fails here with unexpectedNull. A
                // repeated key simply overwrites the earlier value.
                0 -> phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone",
                    "phone", reader)

                1 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
                    "password", reader)

                2 -> refreshToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refreshToken",
                    "refreshToken", reader)

                3 -> otp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("otp",
                    "otp", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that was never seen leaves its local null. So {"phone":"1","password":"x"} fails
        // with missingProperty for refreshToken before otp is checked.
        return ApiConfirmLoginRequest(
            phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
            password = password ?: throw Util.missingProperty("password", "password", reader),
            refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refreshToken",
                reader),
            otp = otp ?: throw Util.missingProperty("otp", "otp", reader),
        )
    }

    public override fun toJson(writer: JsonWriter, value_: ApiConfirmLoginRequest?) {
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
        writer.name("otp")
        stringAdapter.toJson(writer, value_.otp)
        writer.endObject()
    }

    /**
     * Fixed label naming the model type, seen in Moshi error and debug output.
     */
    public override fun toString(): String =
        buildString(50) {
            append("GeneratedJsonAdapter(").append("ApiConfirmLoginRequest").append(')')
        }
}
