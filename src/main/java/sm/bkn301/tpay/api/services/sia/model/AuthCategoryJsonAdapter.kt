package sm.bkn301.tpay.api.services.sia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import json.JsonWriter

import collections.EmptySet

class AuthCategoryJsonAdapter(moshi: Moshi) : JsonAdapter<AuthCategory>() {
    /**
     * Each name's position here is its branch number in the read loop. Keys are case-sensitive, so
     * spelling must match the server exactly.
     */
    private val options: JsonReader.Options = JsonReader.Options.a("id", "authFreeTime", "authFlights", "authHotels", "authRents")

    private val intAdapter: JsonAdapter<Int?> = moshi.d(Int::class.javaObjectType, EmptySet.INSTANCE, "id")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.d(Boolean::class.javaObjectType, EmptySet.INSTANCE, "authFreeTime")

    override fun toString(): String = "GeneratedJsonAdapter(AuthCategory)"

    /**
     * No parameter has a default, so the constructor is called directly. A key missing from the
     * input stays null, and a repeated key keeps its last value.
     */
    override fun a(reader: JsonReader): AuthCategory {
        reader.d()
        var id: Int? = null
        var authFreeTime: Boolean? = null
        var authFlights: Boolean? = null
        var authHotels: Boolean? = null
        var authRents: Boolean? = null
        while (reader.n()) {
            when (reader.X(this.options)) {
                -1 -> {
                    // Names that are not in options end here and are never assigned.
                    reader.Z()
                    reader.a0()
                }
                0 -> id = this.intAdapter.a(reader)
                1 -> authFreeTime = this.booleanAdapter.a(reader)
                2 -> authFlights = this.booleanAdapter.a(reader)
                3 -> authHotels = this.booleanAdapter.a(reader)
                4 -> authRents = this.booleanAdapter.a(reader)
            }
        }
        reader.l()
        return AuthCategory(id, authFreeTime, authFlights, authHotels, authRents)
    }

    override fun e(writer: JsonWriter, value: AuthCategory?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.d()
        // Keys are written with the same spelling as the options list, so this adapter can read
        // its own output back.
        writer.p("id")
        this.intAdapter.e(writer, value.id)
        writer.p("authFreeTime")
        this.booleanAdapter.e(writer, value.authFreeTime)
        writer.p("authFlights")
        this.booleanAdapter.e(writer, value.authFlights)
        writer.p("authHotels")
        this.booleanAdapter.e(writer, value.authHotels)
        writer.p("authRents")
        this.booleanAdapter.e(writer, value.authRents)
        writer.m()
    }
}
