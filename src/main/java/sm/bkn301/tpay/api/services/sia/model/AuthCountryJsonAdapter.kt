package sm.bkn301.tpay.api.services.sia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import json.JsonWriter

import collections.EmptySet

class AuthCountryJsonAdapter(moshi: Moshi) : JsonAdapter<AuthCountry>() {
    /**
     * Each name's position here is its branch number in the read loop. Keys such as "authSM" and
     * "authRestWorld" are matched case-sensitively.
     */
    private val options: JsonReader.Options = JsonReader.Options.a("id", "authSM", "authIT", "authEU", "authRestWorld")

    private val intAdapter: JsonAdapter<Int?> = moshi.d(Int::class.javaObjectType, EmptySet.INSTANCE, "id")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.d(Boolean::class.javaObjectType, EmptySet.INSTANCE, "authSM")

    override fun toString(): String = "GeneratedJsonAdapter(AuthCountry)"

    /**
     * No parameter has a default, so the constructor is called directly. A missing key leaves its
     * field null, and a repeated key keeps its last value.
     */
    override fun a(reader: JsonReader): AuthCountry {
        reader.d()
        var id: Int? = null
        var authSM: Boolean? = null
        var authIT: Boolean? = null
        var authEU: Boolean? = null
        var authRestWorld: Boolean? = null
        while (reader.n()) {
            when (reader.X(this.options)) {
                -1 -> {
                    // Names that are not in options end here and are never assigned.
                    reader.Z()
                    reader.a0()
                }
                0 -> id = this.intAdapter.a(reader)
                1 -> authSM = this.booleanAdapter.a(reader)
                2 -> authIT = this.booleanAdapter.a(reader)
                3 -> authEU = this.booleanAdapter.a(reader)
                4 -> authRestWorld = this.booleanAdapter.a(reader)
            }
        }
        reader.l()
        return AuthCountry(id, authSM, authIT, authEU, authRestWorld)
    }

    override fun e(writer: JsonWriter, value: AuthCountry?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.d()
        // Keys are written with the same spelling as the options list, so this adapter can read
        // its own output back.
        writer.p("id")
        this.intAdapter.e(writer, value.id)
        writer.p("authSM")
        this.booleanAdapter.e(writer, value.authSM)
        writer.p("authIT")
        this.booleanAdapter.e(writer, value.authIT)
        writer.p("authEU")
        this.booleanAdapter.e(writer, value.authEU)
        writer.p("authRestWorld")
        this.booleanAdapter.e(writer, value.authRestWorld)
        writer.m()
    }
}
