/*
 * Maps AuthCountry to and from JSON through Moshi. fromJson reads the object key by key, sends id
 * to an Int adapter and the four region flags to a shared Boolean adapter, and builds AuthCountry
 * after endObject. toJson writes the same five keys back.
 */
package sm.bkn301.tpay.api.services.sia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter


class AuthCountryJsonAdapter(moshi: Moshi) : JsonAdapter<AuthCountry>() {
    /**
     * The order of the names fixes the indexes handled in fromJson's when, so a new property needs
     * both a name here and a matching branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "authSM", "authIT", "authEU", "authRestWorld")

    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "authSM")

    override fun toString(): String = "GeneratedJsonAdapter(AuthCountry)"

    override fun fromJson(reader: JsonReader): AuthCountry {
        reader.beginObject()
        var id: Int? = null
        var authSM: Boolean? = null
        var authIT: Boolean? = null
        var authEU: Boolean? = null
        var authRestWorld: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unrecognised keys are dropped together with their values, so extra fields in
                    // the input do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = this.intAdapter.fromJson(reader)
                1 -> authSM = this.booleanAdapter.fromJson(reader)
                2 -> authIT = this.booleanAdapter.fromJson(reader)
                3 -> authEU = this.booleanAdapter.fromJson(reader)
                4 -> authRestWorld = this.booleanAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Absent keys give null flags, and a repeated key keeps the last value read.
        return AuthCountry(id, authSM, authIT, authEU, authRestWorld)
    }

    override fun toJson(writer: JsonWriter, value: AuthCountry?) {
        // Only a null AuthCountry is rejected; null properties inside it are still written through
        // the adapters.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.intAdapter.toJson(writer, value.id)
        writer.name("authSM")
        this.booleanAdapter.toJson(writer, value.authSM)
        writer.name("authIT")
        this.booleanAdapter.toJson(writer, value.authIT)
        writer.name("authEU")
        this.booleanAdapter.toJson(writer, value.authEU)
        writer.name("authRestWorld")
        this.booleanAdapter.toJson(writer, value.authRestWorld)
        writer.endObject()
    }
}
