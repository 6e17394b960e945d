/*
 * Converts ApiExitRequest to and from a JSON object with a single phone key. Reading ignores every
 * other key and rejects an explicit null phone with unexpectedNull. A missing phone is rejected
 * with missingProperty. Writing emits exactly one phone entry.
 */
package sm.bkn301.tpay.api.services.session.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import com.squareup.moshi.JsonWriter

import com.squareup.moshi.internal.Util

public class ApiExitRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiExitRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("phone")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "phone")

    public override fun fromJson(reader: JsonReader): ApiExitRequest? {
        var phone: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // selectName returns 0 for phone and -1 for any other key. For example,
                // {"phone":"5","x":[1]} skips the array and keeps phone "5".
                0 -> phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone",
                    "phone", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checked after endObject, so a duplicated phone key yields its last value.
        return ApiExitRequest(
            phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
        )
    }

    public override fun toJson(writer: JsonWriter, value_: ApiExitRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("phone")
        stringAdapter.toJson(writer, value_.phone)
        writer.endObject()
    }

    /**
     * Fixed label naming the model type.
     */
    public override fun toString(): String =
        buildString(45) {
            append("GeneratedJsonAdapter(").append("ApiExitRequest").append(')')
        }
}
