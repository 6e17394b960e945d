/*
 * Maps ElmeVexList to a JSON object with a single Limit key holding an array of CardElmeVex
 * elements. Nothing here is required: a missing key, an explicit null and an empty array all
 * produce an ElmeVexList, and the first two leave limits null. toJson writes the Limit key on
 * every call and passes even a null list to the list adapter.
 */
package sm.bkn301.tpay.api.services.sia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * This class is automatically generated during compilation.
 */
internal class ElmeVexListJsonAdapter(moshi: Moshi) : JsonAdapter<ElmeVexList>() {

    private val options: JsonReader.Options = JsonReader.Options.of("Limit")

    private val limitsAdapter: JsonAdapter<List<CardElmeVex>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, CardElmeVex::class.java),
            emptySet(),
            "limits"
        )

    override fun toString(): String = "GeneratedJsonAdapter(ElmeVexList)"

    override fun fromJson(reader: JsonReader): ElmeVexList {
        var limits: List<CardElmeVex>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // There is no null check here, which matches the nullable limits property.
                0 -> limits = limitsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ElmeVexList(
            limits = limits
        )
    }

    override fun toJson(writer: JsonWriter, value: ElmeVexList?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Limit")
        limitsAdapter.toJson(writer, value.limits)
        writer.endObject()
    }
}
