/*
 * Reads and writes ChangeLimitRequest as a JSON object holding an integer uniqueCardId and a
 * limits array. The list adapter is built for List<LimitReq>, so each array element is handled by
 * whatever adapter the Moshi instance supplies for LimitReq. Both keys are required: a JSON null
 * throws while that key is read, and an absent key throws after the object closes.
 */
package sm.bkn301.tpay.api.services.sia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * This class is automatically generated during compilation.
 */
internal class ChangeLimitRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ChangeLimitRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of("uniqueCardId", "limits")

    private val uniqueCardIdAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "uniqueCardId")

    /**
     * The parameterized List type makes Moshi resolve the element adapter for LimitReq, not a
     * generic map-based one.
     */
    private val limitsAdapter: JsonAdapter<List<LimitReq>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, LimitReq::class.java), emptySet(), "limits")

    override fun toString(): String = "GeneratedJsonAdapter(ChangeLimitRequest)"

    override fun fromJson(reader: JsonReader): ChangeLimitRequest {
        var uniqueCardId: Int? = null
        var limits: List<LimitReq>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The last value wins when a key repeats, because each branch only reassigns its
                // local.
                0 -> uniqueCardId = uniqueCardIdAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("uniqueCardId", "uniqueCardId", reader)
                1 -> limits = limitsAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("limits", "limits", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"limits":[]} gets through the loop but throws here because uniqueCardId was
        // never set; an empty limits array by itself is accepted.
        return ChangeLimitRequest(
            uniqueCardId = uniqueCardId ?: throw Util.missingProperty("uniqueCardId", "uniqueCardId", reader),
            limits = limits ?: throw Util.missingProperty("limits", "limits", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: ChangeLimitRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uniqueCardId")
        uniqueCardIdAdapter.toJson(writer, value.uniqueCardId)
        writer.name("limits")
        limitsAdapter.toJson(writer, value.limits)
        writer.endObject()
    }
}
