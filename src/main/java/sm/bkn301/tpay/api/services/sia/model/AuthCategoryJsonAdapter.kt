/*
 * Reads and writes AuthCategory JSON with Moshi. fromJson matches keys against a fixed option
 * list, decodes each value with an Int or Boolean adapter, and calls the constructor once the
 * object ends. toJson writes the five properties back under the same names.
 */
package sm.bkn301.tpay.api.services.sia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter


class AuthCategoryJsonAdapter(moshi: Moshi) : JsonAdapter<AuthCategory>() {
    /**
     * Each name's index here equals its when branch in fromJson, so reordering names requires
     * reordering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "authFreeTime", "authFlights", "authHotels", "authRents")

    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    /**
     * A single Boolean adapter is shared by all four flag properties.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "authFreeTime")

    override fun toString(): String = "GeneratedJsonAdapter(AuthCategory)"

    override fun fromJson(reader: JsonReader): AuthCategory {
        reader.beginObject()
        var id: Int? = null
        var authFreeTime: Boolean? = null
        var authFlights: Boolean? = null
        var authHotels: Boolean? = null
        var authRents: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = this.intAdapter.fromJson(reader)
                1 -> authFreeTime = this.booleanAdapter.fromJson(reader)
                2 -> authFlights = this.booleanAdapter.fromJson(reader)
                3 -> authHotels = this.booleanAdapter.fromJson(reader)
                4 -> authRents = this.booleanAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Keys that never appeared are passed as null, since this adapter tracks no defaults.
        return AuthCategory(id, authFreeTime, authFlights, authHotels, authRents)
    }

    override fun toJson(writer: JsonWriter, value: AuthCategory?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All five keys are written in this order, whatever their values.
        writer.beginObject()
        writer.name("id")
        this.intAdapter.toJson(writer, value.id)
        writer.name("authFreeTime")
        this.booleanAdapter.toJson(writer, value.authFreeTime)
        writer.name("authFlights")
        this.booleanAdapter.toJson(writer, value.authFlights)
        writer.name("authHotels")
        this.booleanAdapter.toJson(writer, value.authHotels)
        writer.name("authRents")
        this.booleanAdapter.toJson(writer, value.authRents)
        writer.endObject()
    }
}
