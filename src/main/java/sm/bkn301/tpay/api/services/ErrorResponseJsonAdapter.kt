/*
 * Reads and writes ErrorResponse as a JSON object with the keys status, message and httpCode,
 * matching each key by its index in options. Parsing collects the values into locals and builds
 * the object from status and message. It then sets httpCode afterwards, because httpCode is not a
 * constructor parameter. Writing always emits all three keys in a fixed order.
 */
package sm.bkn301.tpay.api.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ErrorResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ErrorResponse>() {
    /**
     * The indexes 0, 1 and 2 in this list are the branch numbers in fromJson's when, so the two
     * orders must match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "message", "httpCode")

    /**
     * Shared by status and httpCode; the boxed Integer type lets a JSON null come back as null
     * instead of failing.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "status",
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "message",
    )

    override fun fromJson(reader: JsonReader): ErrorResponse {
        var status: Int? = null
        var message: String? = null
        var httpCode: Int? = null
        // Tells an absent key apart from a key that is present with null, so only a present key
        // overrides the property's initial value.
        var httpCode_set: Boolean = false
        reader.run {
            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    0 -> status = intAdapter.fromJson(this)
                    1 -> message = stringAdapter.fromJson(this)
                    2 -> {
                        httpCode = intAdapter.fromJson(this)
                        httpCode_set = true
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
        return ErrorResponse(
            status = status,
            message = message,
        ).apply {
            this.httpCode = if (httpCode_set) httpCode else this.httpCode
        }
    }

    override fun toJson(writer: JsonWriter, value: ErrorResponse?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.run {
            beginObject()
            name("status")
            intAdapter.toJson(this, value.status)
            name("message")
            stringAdapter.toJson(this, value.message)
            name("httpCode")
            intAdapter.toJson(this, value.httpCode)
            endObject()
        }
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ErrorResponse").append(')')
    }
}
