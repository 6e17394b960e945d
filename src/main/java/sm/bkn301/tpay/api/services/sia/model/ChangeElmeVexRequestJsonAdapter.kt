/*
 * Converts ChangeElmeVexRequest to and from a JSON object with an integer uniqueCardId and a
 * limits array. fromJson reads both in one pass, handing the array to listAdapter, and builds the
 * request only after the object closes, so both keys are required. toJson writes uniqueCardId and
 * then limits.
 */
package sm.bkn301.tpay.api.services.sia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ChangeElmeVexRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChangeElmeVexRequest>() {
    /**
     * Index 0 selects uniqueCardId and index 1 selects limits; any other key makes selectName
     * return -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uniqueCardId",
        "limits"
    )

    /**
     * Primitive int adapter, so a value such as 12.5 fails in the reader.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
        emptySet(), "uniqueCardId")

    /**
     * The element type is passed explicitly because List<ElmeVexReq> is erased at runtime. Each
     * element is decoded by the adapter Moshi has for ElmeVexReq.
     */
    private val listAdapter: JsonAdapter<List<ElmeVexReq>> = moshi.adapter(Types.newParameterizedType(
        List::class.java, ElmeVexReq::class.java), emptySet(), "limits")

    override fun fromJson(reader: JsonReader): ChangeElmeVexRequest {
        var uniqueCardId: Int? = null
        var limits: List<ElmeVexReq>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> uniqueCardId = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("uniqueCardId", "uniqueCardId", reader)
                // An empty array becomes an empty list, while "limits": null is rejected here.
                1 -> limits = listAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("limits", "limits", reader)
                -1 -> {
                    // Unknown keys are consumed together with their values, so the next iteration
                    // starts at a key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key leaves its local null and is reported as a missing property, uniqueCardId
        // first.
        return ChangeElmeVexRequest(
            uniqueCardId = uniqueCardId ?: throw Util.missingProperty("uniqueCardId", "uniqueCardId", reader),
            limits = limits ?: throw Util.missingProperty("limits", "limits", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ChangeElmeVexRequest?) {
        // Null is refused; nullSafe() must wrap the adapter to write it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uniqueCardId")
        intAdapter.toJson(writer, value_.uniqueCardId)
        writer.name("limits")
        // Each element is written through the ElmeVexReq adapter, and an empty list becomes [].
        listAdapter.toJson(writer, value_.limits)
        writer.endObject()
    }

    /**
     * Returns the fixed label GeneratedJsonAdapter(ChangeElmeVexRequest).
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("ChangeElmeVexRequest").append(')')
    }
}
