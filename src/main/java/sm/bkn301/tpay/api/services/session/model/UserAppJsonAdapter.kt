/*
 * Reads and writes UserApp as a JSON object keyed ID, password, email, userID, uap_usr_SR and
 * vwUser, with vwUser decoded into user by the User adapter. fromJson tracks only password in its
 * mask, because it is the only parameter with a default. If password was read, it calls the
 * constructor directly. Otherwise it calls the cached reflective default-arguments constructor so
 * password takes its default. toJson writes all six keys in options order.
 */
package sm.bkn301.tpay.api.services.session.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor
import java.util.Objects


import com.squareup.moshi.JsonWriter

import com.squareup.moshi.internal.Util

class UserAppJsonAdapter(moshi: Moshi) : JsonAdapter<UserApp>() {

    val options: JsonReader.Options = JsonReader.Options.of("ID", "password", "email", "userID", "uap_usr_SR", "vwUser")
    val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")
    val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "password")
    val userAdapter: JsonAdapter<User?> = moshi.adapter(User::class.java, emptySet(), "user")

    @Volatile
    var constructor: Constructor<UserApp>? = null

    override fun toString(): String = "GeneratedJsonAdapter(UserApp)"

    override fun fromJson(reader: JsonReader): UserApp? {
        reader.beginObject()
        var id: Long? = null
        var password: String? = null
        var email: String? = null
        var userID: Long? = null
        var uapUsrSr: Long? = null
        var user: User? = null
        // A set bit marks a parameter that was not read and keeps its default value
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Keys without defaults leave the mask alone; when absent they stay null and are
                // passed as null.
                0 -> id = longAdapter.fromJson(reader)
                1 -> {
                    password = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> email = stringAdapter.fromJson(reader)
                3 -> userID = longAdapter.fromJson(reader)
                4 -> uapUsrSr = longAdapter.fromJson(reader)
                5 -> user = userAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // -3 is -1 with bit 0x2 cleared, meaning password appeared, even as JSON null. Without it
        // the mask stays -1 and the reflective call runs; the other set bits have no effect
        // because those parameters have no defaults.
        return if (mask == -3) {
            UserApp(id = id, password = password, email = email, userID = userID, uap_usr_SR = uapUsrSr, user = user)
        } else {
            @Suppress("UNCHECKED_CAST")
            val ctor = constructor ?: UserApp::class.java.getDeclaredConstructor(
                Long::class.javaObjectType, String::class.java, String::class.java,
                Long::class.javaObjectType, Long::class.javaObjectType,
                User::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructor = it }
            ctor.newInstance(id, password, email, userID, uapUsrSr, user, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: UserApp?) {
        // A null value throws NullPointerException; password is written under its key like the
        // other fields whenever the object has one.
        val obj: UserApp = Objects.requireNonNull<UserApp>(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("ID")
        longAdapter.toJson(writer, obj.id)
        writer.name("password")
        stringAdapter.toJson(writer, obj.password)
        writer.name("email")
        stringAdapter.toJson(writer, obj.email)
        writer.name("userID")
        longAdapter.toJson(writer, obj.userID)
        writer.name("uap_usr_SR")
        longAdapter.toJson(writer, obj.uap_usr_SR)
        writer.name("vwUser")
        userAdapter.toJson(writer, obj.user)
        writer.endObject()
    }
}
