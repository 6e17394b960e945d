/*
 * Converts ChangeCountryFlagRequest to and from a JSON object with an integer id and the flags
 * authSM, authIT, authEU and authRestWorld, using the property names as keys. fromJson stores each
 * value in a nullable local while walking the keys once, then constructs the request after
 * endObject, so all five keys are required. toJson writes them back in declaration order.
 */
package sm.bkn301.tpay.api.services.sia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChangeCountryFlagRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChangeCountryFlagRequest>() {
    /**
     * Each name's position is the index selectName yields, matching when branches 0 to 4; any
     * other key yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "authSM",
        "authIT",
        "authEU",
        "authRestWorld")

    /**
     * Reads the id through the primitive int adapter, so a fractional number such as 2.5 is
     * rejected by the reader.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
        emptySet(), "id")

    /**
     * Shared by all four flags; the authSM name is only the label passed to Moshi at lookup.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
        emptySet(), "authSM")

    override fun fromJson(reader: JsonReader): ChangeCountryFlagRequest {
        var id: Int? = null
        var authSM: Boolean? = null
        var authIT: Boolean? = null
        var authEU: Boolean? = null
        var authRestWorld: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key present with null is rejected here, and a duplicated key keeps its last
                // value.
                0 -> id = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)

                1 -> authSM = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("authSM", "authSM", reader)
                2 -> authIT = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("authIT", "authIT", reader)
                3 -> authEU = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("authEU", "authEU", reader)
                4 -> authRestWorld = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("authRestWorld", "authRestWorld", reader)
                -1 -> {
                    // Unknown keys are dropped with their full value, nested objects included, so
                    // the loop resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checked in argument order: input {"id":1,"authSM":true,"authIT":true} fails on authEU,
        // the first absent key.
        return ChangeCountryFlagRequest(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            authSM = authSM ?: throw Util.missingProperty("authSM", "authSM", reader),
            authIT = authIT ?: throw Util.missingProperty("authIT", "authIT", reader),
            authEU = authEU ?: throw Util.missingProperty("authEU", "authEU", reader),
            authRestWorld = authRestWorld ?: throw Util.missingProperty("authRestWorld", "authRestWorld", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ChangeCountryFlagRequest?) {
        // Null cannot be written here; nullSafe() wraps the adapter to write JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // For example, id 4 with only authEU true produces
        // {"id":4,"authSM":false,"authIT":false,"authEU":true,"authRestWorld":false}.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("authSM")
        booleanAdapter.toJson(writer, value_.authSM)
        writer.name("authIT")
        booleanAdapter.toJson(writer, value_.authIT)
        writer.name("authEU")
        booleanAdapter.toJson(writer, value_.authEU)
        writer.name("authRestWorld")
        booleanAdapter.toJson(writer, value_.authRestWorld)
        writer.endObject()
    }

    /**
     * Returns the fixed label GeneratedJsonAdapter(ChangeCountryFlagRequest), built with a
     * starting capacity of 46.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("ChangeCountryFlagRequest").append(')')
    }
}
