/*
 * Converts ElmeVexResponse to and from a JSON object with the keys Limits, timestamp and MsgId.
 * The Limits member is passed to the adapter Moshi supplies for ElmeVexList, so one object nests
 * inside the other. A single nullable String adapter reads and writes both timestamp and MsgId. No
 * key is checked for presence or null, so each absent field stays null.
 */
package sm.bkn301.tpay.api.services.sia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * This class is automatically generated during compilation.
 */
internal class ElmeVexResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ElmeVexResponse>() {

    /**
     * Index 0 is Limits, 1 is timestamp and 2 is MsgId, matching the when branches; matching is
     * exact, so a lowercase limits key is skipped as unknown.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Limits", "timestamp", "MsgId")

    private val limitListAdapter: JsonAdapter<ElmeVexList?> =
        moshi.adapter(ElmeVexList::class.java, emptySet(), "limitList")

    /**
     * Shared by timestamp and MsgId, which are both nullable strings.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "timestamp")

    override fun toString(): String = "GeneratedJsonAdapter(ElmeVexResponse)"

    override fun fromJson(reader: JsonReader): ElmeVexResponse {
        var limitList: ElmeVexList? = null
        var timestamp: String? = null
        var msgId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The nested object goes through ElmeVexList's adapter, so its list may still
                // be null inside a non-null limitList.
                0 -> limitList = limitListAdapter.fromJson(reader)
                1 -> timestamp = stringAdapter.fromJson(reader)
                2 -> msgId = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"MsgId":"M"} yields limitList null, timestamp null and msgId M.
        return ElmeVexResponse(
            limitList = limitList,
            timestamp = timestamp,
            msgId = msgId,
        )
    }

    /**
     * Null fields are still passed to their adapters, so all three names are written on every
     * call.
     */
    override fun toJson(writer: JsonWriter, value: ElmeVexResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Limits")
        limitListAdapter.toJson(writer, value.limitList)
        writer.name("timestamp")
        stringAdapter.toJson(writer, value.timestamp)
        writer.name("MsgId")
        stringAdapter.toJson(writer, value.msgId)
        writer.endObject()
    }
}
