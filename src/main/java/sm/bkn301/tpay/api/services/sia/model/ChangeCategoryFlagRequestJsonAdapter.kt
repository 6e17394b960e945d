/*
 * Reads and writes ChangeCategoryFlagRequest as a flat JSON object with an integer id and the
 * flags authFreeTime, authFlights, authHotels and authRents, keyed by the property names. fromJson
 * walks the object once and stores each value in a nullable local. It constructs the request only
 * after endObject, so every key must have appeared. toJson emits all five keys in declaration
 * order.
 */
package sm.bkn301.tpay.api.services.sia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChangeCategoryFlagRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChangeCategoryFlagRequest>() {
    /**
     * The position of each name is the index selectName returns, matching when branches 0 to 4.
     * Reordering this list without renumbering the branches would send values to the wrong flag.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "authFreeTime",
        "authFlights",
        "authHotels",
        "authRents")

    /**
     * This adapter is built for the primitive int, so a value such as 7 is accepted, while 7.5
     * fails inside the reader before it reaches the constructor.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
        emptySet(), "id")

    /**
     * One boolean adapter serves all four flags, and authFreeTime is only the name passed to Moshi
     * at lookup.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
        emptySet(), "authFreeTime")

    override fun fromJson(reader: JsonReader): ChangeCategoryFlagRequest {
        var id: Int? = null
        var authFreeTime: Boolean? = null
        var authFlights: Boolean? = null
        var authHotels: Boolean? = null
        var authRents: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present but null value fails immediately, and a key seen twice keeps its last
                // value.
                0 -> id = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)

                1 -> authFreeTime = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("authFreeTime", "authFreeTime", reader)
                2 -> authFlights = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("authFlights", "authFlights", reader)
                3 -> authHotels = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("authHotels", "authHotels", reader)
                4 -> authRents = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("authRents", "authRents", reader)
                -1 -> {
                    // Unrecognised keys are skipped together with their whole value, so extra
                    // fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any local still null here belongs to a key that never appeared. The first such one, in
        // argument order, is the one reported.
        return ChangeCategoryFlagRequest(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            authFreeTime = authFreeTime ?: throw Util.missingProperty("authFreeTime", "authFreeTime", reader),
            authFlights = authFlights ?: throw Util.missingProperty("authFlights", "authFlights", reader),
            authHotels = authHotels ?: throw Util.missingProperty("authHotels", "authHotels", reader),
            authRents = authRents ?: throw Util.missingProperty("authRents", "authRents", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: ChangeCategoryFlagRequest?) {
        // Writing null is refused; a caller that needs null output wraps the adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // For example, id 3 with only authHotels true writes
        // {"id":3,"authFreeTime":false,"authFlights":false,"authHotels":true,"authRents":false}.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("authFreeTime")
        booleanAdapter.toJson(writer, value_.authFreeTime)
        writer.name("authFlights")
        booleanAdapter.toJson(writer, value_.authFlights)
        writer.name("authHotels")
        booleanAdapter.toJson(writer, value_.authHotels)
        writer.name("authRents")
        booleanAdapter.toJson(writer, value_.authRents)
        writer.endObject()
    }

    /**
     * Returns the fixed label GeneratedJsonAdapter(ChangeCategoryFlagRequest); 46 is only the
     * builder's starting capacity.
     */
    override fun toString(): String = buildString(46) {
            append("GeneratedJsonAdapter(").append("ChangeCategoryFlagRequest").append(')')
        }
}
