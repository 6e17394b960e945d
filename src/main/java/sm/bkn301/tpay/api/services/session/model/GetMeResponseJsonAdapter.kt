/*
 * Reads and writes GetMeResponse as a JSON object with nine keys, taking key "uID" into the token
 * parameter and "ID" into id. fromJson walks the object once, keeps each known value in a local
 * and clears one mask bit per key seen. When every key appeared it calls the constructor directly;
 * otherwise it calls Kotlin's synthetic default-arguments constructor, found by reflection and
 * cached in the constructor field, passing the mask. toJson writes all nine keys in the order of
 * the options table.
 */
package sm.bkn301.tpay.api.services.session.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor
import java.util.Objects


import com.squareup.moshi.JsonWriter

import com.squareup.moshi.internal.Util

class GetMeResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GetMeResponse>() {

    /**
     * The position of each name here is the number selectName returns, so reordering this list
     * means renumbering the when branches and their mask bits to match.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "ID", "uID", "insDate", "modDate", "requestUrl", "dataJSON", "uapID", "refreshToken", "userApp"
    )

    val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")
    val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "token")
    val userAppAdapter: JsonAdapter<UserApp?> = moshi.adapter(UserApp::class.java, emptySet(), "userApp")

    /**
     * Stored after the first reflective lookup so later partial objects skip
     * getDeclaredConstructor; two threads may both do the lookup before either stores it.
     */
    @Volatile
    var constructor: Constructor<GetMeResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(GetMeResponse)"

    override fun fromJson(reader: JsonReader): GetMeResponse? {
        reader.beginObject()
        var id: Long? = null
        var token: String? = null
        var insDate: String? = null
        var modDate: String? = null
        var requestUrl: String? = null
        var dataJSON: String? = null
        var uapID: Long? = null
        var refreshToken: String? = null
        var userApp: UserApp? = null
        // A set bit marks a parameter that was not read and keeps its default value
        var mask = -1
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped with their values; a repeated key overwrites
            // the earlier value and clears the same bit again.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null is accepted and still clears the bit, so an explicit null counts
                    // as present and is passed rather than a default.
                    id = longAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    token = stringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    insDate = stringAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    modDate = stringAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    requestUrl = stringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    dataJSON = stringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    uapID = longAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    refreshToken = stringAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    userApp = userAppAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
            }
        }
        reader.endObject()
        // -512 is -1 with the low nine bits cleared, so every key was read. A body with only ID
        // and uID leaves mask = -1 & ~0x1 & ~0x2 = -4, which takes the reflective path with bits
        // 0x4 to 0x100 still set.
        return if (mask == -512) {
            GetMeResponse(
                id = id,
                token = token,
                insDate = insDate,
                modDate = modDate,
                requestUrl = requestUrl,
                dataJSON = dataJSON,
                uapID = uapID,
                refreshToken = refreshToken,
                userApp = userApp
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val ctor = constructor ?: GetMeResponse::class.java.getDeclaredConstructor(
                Long::class.javaObjectType, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java,
                Long::class.javaObjectType, String::class.java,
                UserApp::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructor = it }
            // The final null fills the DefaultConstructorMarker slot that ends the synthetic
            // constructor's parameter list.
            ctor.newInstance(id, token, insDate, modDate, requestUrl, dataJSON, uapID, refreshToken, userApp, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: GetMeResponse?) {
        // A null value throws NullPointerException. Null properties go to the nullable adapters,
        // which write a JSON null, and the writer's serializeNulls setting decides whether such a
        // key appears.
        val obj: GetMeResponse = Objects.requireNonNull<GetMeResponse>(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("ID")
        longAdapter.toJson(writer, obj.id)
        writer.name("uID")
        stringAdapter.toJson(writer, obj.token)
        writer.name("insDate")
        stringAdapter.toJson(writer, obj.insDate)
        writer.name("modDate")
        stringAdapter.toJson(writer, obj.modDate)
        writer.name("requestUrl")
        stringAdapter.toJson(writer, obj.requestUrl)
        writer.name("dataJSON")
        stringAdapter.toJson(writer, obj.dataJSON)
        writer.name("uapID")
        longAdapter.toJson(writer, obj.uapID)
        writer.name("refreshToken")
        stringAdapter.toJson(writer, obj.refreshToken)
        writer.name("userApp")
        userAppAdapter.toJson(writer, obj.userApp)
        writer.endObject()
    }
}
