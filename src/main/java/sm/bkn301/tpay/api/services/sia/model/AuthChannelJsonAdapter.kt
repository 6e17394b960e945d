package sm.bkn301.tpay.api.services.sia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import json.JsonWriter

import collections.EmptySet

class AuthChannelJsonAdapter(moshi: Moshi) : JsonAdapter<AuthChannel>() {
    /**
     * Each name's position here is its branch number in the read loop. The uppercase POS and ATM
     * spellings must match the server exactly.
     */
    private val options: JsonReader.Options = JsonReader.Options.a("id", "authPOS", "authATM", "authOnline")

    private val intAdapter: JsonAdapter<Int?> = moshi.d(Int::class.javaObjectType, EmptySet.INSTANCE, "id")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.d(Boolean::class.javaObjectType, EmptySet.INSTANCE, "authPOS")

    override fun toString(): String = "GeneratedJsonAdapter(AuthChannel)"

    /**
     * The constructor is called directly with no default mask. Absent keys stay null, and a
     * repeated key keeps its last value.
     */
    override fun a(reader: JsonReader): AuthChannel {
        reader.d()
        var id: Int? = null
        var authPOS: Boolean? = null
        var authATM: Boolean? = null
        var authOnline: Boolean? = null
        while (reader.n()) {
            when (reader.X(this.options)) {
                -1 -> {
                    // Names that are not in options end here and are never assigned.
                    reader.Z()
                    reader.a0()
                }
                0 -> id = this.intAdapter.a(reader)
                1 -> authPOS = this.booleanAdapter.a(reader)
                2 -> authATM = this.booleanAdapter.a(reader)
                3 -> authOnline = this.booleanAdapter.a(reader)
            }
        }
        reader.l()
        return AuthChannel(id, authPOS, authATM, authOnline)
    }

    override fun e(writer: JsonWriter, value: AuthChannel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.d()
        // Keys are written with the same spelling as the options list, so this adapter can read
        // its own output back.
        writer.p("id")
        this.intAdapter.e(writer, value.id)
        writer.p("authPOS")
        this.booleanAdapter.e(writer, value.authPOS)
        writer.p("authATM")
        this.booleanAdapter.e(writer, value.authATM)
        writer.p("authOnline")
        this.booleanAdapter.e(writer, value.authOnline)
        writer.m()
    }
}
