/*
 * Converts ScaData to and from a JSON object with the keys sub, iss and authReqId through Moshi's
 * streaming API. fromJson maps each key to a slot through the options table and skips unknown
 * keys. It throws on an explicit null, and after endObject it throws for the first of the three
 * keys that never appeared. toJson refuses a null value and writes the three keys in the same
 * order as the options table.
 */
package sm.bkn301.tpay.sca.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.util.Objects

public class ScaDataJsonAdapter : JsonAdapter<ScaData> {
    @JvmField
    public val options: JsonReader.Options

    @JvmField
    public val stringAdapter: JsonAdapter<String>

    public constructor(moshi: Moshi) : super() {
        // These positions are the branch numbers below: "sub" is 0, "iss" is 1 and "authReqId" is
        // 2.
        this.options = JsonReader.Options.of("sub", "iss", "authReqId")
        this.stringAdapter = moshi.adapter(String::class.java, emptySet(), "sub")
    }

    public override fun fromJson(reader: JsonReader): ScaData {
        reader.beginObject()
        var sub: String? = null
        var iss: String? = null
        var authReqId: String? = null
        while (reader.hasNext()) {
            // A result of -1 means the key is not in options. Such a key and its value are both
            // skipped.
            val index = reader.selectName(options)
            when (index) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null throws immediately rather than being treated as a missing key.
                    // If a key is repeated, the last value wins.
                    val parsedSub = stringAdapter.fromJson(reader)
                    if (parsedSub == null) {
                        throw Util.unexpectedNull("sub", "sub", reader)
                    }
                    sub = parsedSub
                }
                1 -> {
                    val parsedIss = stringAdapter.fromJson(reader)
                    if (parsedIss == null) {
                        throw Util.unexpectedNull("iss", "iss", reader)
                    }
                    iss = parsedIss
                }
                2 -> {
                    val parsedAuthReqId = stringAdapter.fromJson(reader)
                    if (parsedAuthReqId == null) {
                        throw Util.unexpectedNull("authReqId", "authReqId", reader)
                    }
                    authReqId = parsedAuthReqId
                }
            }
        }
        reader.endObject()
        // The checks run in field order, so an object such as {"iss":"x"} is reported as missing
        // "sub", not "authReqId".
        if (sub == null) {
            throw Util.missingProperty("sub", "sub", reader)
        }
        if (iss == null) {
            throw Util.missingProperty("iss", "iss", reader)
        }
        if (authReqId == null) {
            throw Util.missingProperty("authReqId", "authReqId", reader)
        }
        val result = ScaData(sub, iss, authReqId)
        return result
    }

    public override fun toJson(writer: JsonWriter, value: ScaData?) {
        // The null check comes before beginObject, so a rejected call writes nothing.
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Key order and spelling match the options table, so this output parses back into an equal
        // ScaData.
        writer.name("sub")
        stringAdapter.toJson(writer, value!!.sub)
        writer.name("iss")
        stringAdapter.toJson(writer, value!!.iss)
        writer.name("authReqId")
        stringAdapter.toJson(writer, value!!.authReqId)
        writer.endObject()
    }

    public override fun toString(): String {
        return "GeneratedJsonAdapter(ScaData)"
    }
}
