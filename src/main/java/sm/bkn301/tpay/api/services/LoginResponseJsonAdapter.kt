/*
 * Converts LoginResponse to and from a JSON object whose only recognised key is refreshToken;
 * other keys are skipped. No mask or reflection is needed because the single property has no
 * default.
 */
package sm.bkn301.tpay.api.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LoginResponse>() {
    /**
     * Index 0 here is the only branch fromJson handles besides -1 for unknown names.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("refreshToken")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "refreshToken",
    )

    override fun fromJson(reader: JsonReader): LoginResponse {
        var refreshToken: String? = null
        reader.run {
            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    0 -> {
                        // An explicit JSON null fails here with JsonDataException; if the key
                        // repeats, the last value wins.
                        refreshToken = stringAdapter.fromJson(this) ?: throw Util.unexpectedNull(
                                "refreshToken", "refreshToken", this)
                    }
                    -1 -> {
                        // Unknown name, skip it.
                        skipName()
                        skipValue()
                    }
                }
            }
            endObject()
        }
        // Reaching the end of the object without the key throws missingProperty, which reports the
        // reader's current path.
        return LoginResponse(
                refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken",
                "refreshToken", reader)
        )
    }

    /**
     * The token is non-null, so the output always contains refreshToken as a string.
     */
    override fun toJson(writer: JsonWriter, value: LoginResponse?) {
        if (value == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.run {
            beginObject()
            name("refreshToken")
            stringAdapter.toJson(this, value.refreshToken)
            endObject()
        }
    }

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("LoginResponse").append(')')
    }
}
