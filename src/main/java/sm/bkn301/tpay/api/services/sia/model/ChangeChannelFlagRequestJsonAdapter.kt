/*
 * Maps ChangeChannelFlagRequest to and from a JSON object holding an integer id and the authPOS,
 * authATM and authOnline flags under their property names. Parsing collects the four values in
 * nullable locals during one pass and builds the request only once the object has closed, so each
 * key is required. Writing emits all four keys in a fixed order.
 */
package sm.bkn301.tpay.api.services.sia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChangeChannelFlagRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChangeChannelFlagRequest>() {
    /**
     * The index of each name in this list is what selectName returns, tying id to branch 0,
     * authPOS to 1, authATM to 2 and authOnline to 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "authPOS",
        "authATM",
        "authOnline")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
        emptySet(), "id")

    /**
     * The three flags share this adapter; a non-boolean token such as "yes" makes the reader
     * throw.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =  moshi.adapter(Boolean::class.javaPrimitiveType!!,
        emptySet(), "authPOS")

    override fun fromJson(reader: JsonReader): ChangeChannelFlagRequest {
        var id: Int? = null
        var authPOS: Boolean? = null
        var authATM: Boolean? = null
        var authOnline: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null fails here, which is a different error from the missing-key
                // error raised after the loop.
                0 -> id = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)

                1 -> authPOS = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("authPOS", "authPOS", reader)
                2 -> authATM = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("authATM", "authATM", reader)
                3 -> authOnline = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("authOnline", "authOnline", reader)
                -1 -> {
                    // The name and the value of an unknown key are both consumed, which leaves the
                    // reader positioned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Input {"id":9,"authPOS":true} reaches here with authATM null, so construction stops with
        // a missing authATM property.
        return ChangeChannelFlagRequest(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            authPOS = authPOS ?: throw Util.missingProperty("authPOS", "authPOS", reader),
            authATM = authATM ?: throw Util.missingProperty("authATM", "authATM", reader),
            authOnline = authOnline ?: throw Util.missingProperty("authOnline", "authOnline", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ChangeChannelFlagRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The output order is fixed, for example
        // {"id":9,"authPOS":true,"authATM":false,"authOnline":true}.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("authPOS")
        booleanAdapter.toJson(writer, value_.authPOS)
        writer.name("authATM")
        booleanAdapter.toJson(writer, value_.authATM)
        writer.name("authOnline")
        booleanAdapter.toJson(writer, value_.authOnline)
        writer.endObject()
    }

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("ChangeChannelFlagRequest").append(')')
    }
}
