/*
 * Converts between JSON objects and User with Moshi. fromJson walks the object's keys once, passes
 * each recognised value to a per-type adapter, and builds User at the end, while toJson writes all
 * fourteen properties back under the same key names. A bit mask records which of four keys were
 * seen. That mask decides between calling User's constructor directly and calling, by reflection,
 * the synthetic constructor that fills in defaults, which is looked up once and cached in a
 * volatile field.
 */
package sm.bkn301.tpay.api.services.session.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import kotlin.jvm.internal.DefaultConstructorMarker
import java.lang.reflect.Constructor


class UserJsonAdapter(moshi: Moshi) : JsonAdapter<User>() {
    /**
     * Each name's position is the index selectName returns, so this order must match the when
     * branches in fromJson. "ID" and "id" are matched case-sensitively and fill two different
     * properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ID", "surname", "name", "birthDate", "vatNumber", "userName", "areaCode", "mobilePhone", "lipID", "isActive", "isCompany", "vatNumberIT", "foreignCode", "id")

    /**
     * One adapter serves every Long property (ID, lipID and id), and the String and Boolean
     * adapters below are each shared in the same way.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "ID")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "surname")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isActive")

    /**
     * Caches the defaults-filling constructor so the reflective lookup happens only once; volatile
     * so a reference stored by one thread is visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<User>? = null

    override fun toString(): String = "GeneratedJsonAdapter(User)"

    override fun fromJson(reader: JsonReader): User {
        reader.beginObject()
        // Starts with every bit set. Reading vatNumber, userName, vatNumberIT or foreignCode
        // clears bit 4, 5, 11 or 12, which is that property's position in the constructor's
        // argument list; a bit still set asks for that argument's default.
        var mask = -1
        var userId: Long? = null
        var surname: String? = null
        var name: String? = null
        var birthDate: String? = null
        var vatNumber: String? = null
        var userName: String? = null
        var areaCode: String? = null
        var mobilePhone: String? = null
        var lipId: Long? = null
        var isActive: Boolean? = null
        var isCompany: Boolean? = null
        var vatNumberIt: String? = null
        var foreignCode: String? = null
        var id: Long? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // selectName leaves an unmatched name unread, so the name and its value are
                    // both skipped and unknown keys are ignored; a repeated key overwrites the
                    // earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> userId = this.longAdapter.fromJson(reader)
                1 -> surname = this.stringAdapter.fromJson(reader)
                2 -> name = this.stringAdapter.fromJson(reader)
                3 -> birthDate = this.stringAdapter.fromJson(reader)
                4 -> {
                    vatNumber = this.stringAdapter.fromJson(reader)
                    // The bit is cleared even when the value is JSON null, so an explicit null is
                    // passed through rather than replaced by the default.
                    mask = mask and 16.inv()
                }
                5 -> {
                    userName = this.stringAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }
                6 -> areaCode = this.stringAdapter.fromJson(reader)
                7 -> mobilePhone = this.stringAdapter.fromJson(reader)
                8 -> lipId = this.longAdapter.fromJson(reader)
                9 -> isActive = this.booleanAdapter.fromJson(reader)
                10 -> isCompany = this.booleanAdapter.fromJson(reader)
                11 -> {
                    vatNumberIt = this.stringAdapter.fromJson(reader)
                    mask = mask and 2048.inv()
                }
                12 -> {
                    foreignCode = this.stringAdapter.fromJson(reader)
                    mask = mask and 4096.inv()
                }
                13 -> id = this.longAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        val `object`: User
        // -6193 is -1 with 16, 32, 2048 and 4096 (6192 in total) cleared, which means all four
        // tracked keys were present; input with only vatNumber and userName leaves -49 and takes
        // the reflective branch.
        if (mask == -6193) {
            `object` = User(userId, surname, name, birthDate, vatNumber, userName, areaCode, mobilePhone, lipId, isActive, isCompany, vatNumberIt, foreignCode, id)
        } else {
            // Fields left unset fall back to their defaults through the synthetic constructor
            var constructor = this.constructorRef
            if (constructor == null) {
                // The argument types mirror User's fourteen properties in order, followed by the
                // Int mask and DefaultConstructorMarker; if those properties change type or order,
                // this lookup throws NoSuchMethodException on first use.
                constructor = User::class.java.getDeclaredConstructor(Long::class.javaObjectType, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Long::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType, String::class.java, String::class.java, Long::class.javaObjectType, Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java)
                this.constructorRef = constructor
            }
            // The trailing null fills the DefaultConstructorMarker slot.
            `object` = constructor.newInstance(userId, surname, name, birthDate, vatNumber, userName, areaCode, mobilePhone, lipId, isActive, isCompany, vatNumberIt, foreignCode, id, mask, null)
        }
        return `object`
    }

    override fun toJson(writer: JsonWriter, value: User?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is handed to its adapter, null or not; whether a null actually appears in
        // the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("ID")
        this.longAdapter.toJson(writer, value.ID)
        writer.name("surname")
        this.stringAdapter.toJson(writer, value.surname)
        writer.name("name")
        this.stringAdapter.toJson(writer, value.name)
        writer.name("birthDate")
        this.stringAdapter.toJson(writer, value.birthDate)
        writer.name("vatNumber")
        this.stringAdapter.toJson(writer, value.vatNumber)
        writer.name("userName")
        this.stringAdapter.toJson(writer, value.userName)
        writer.name("areaCode")
        this.stringAdapter.toJson(writer, value.areaCode)
        writer.name("mobilePhone")
        this.stringAdapter.toJson(writer, value.mobilePhone)
        writer.name("lipID")
        this.longAdapter.toJson(writer, value.lipID)
        writer.name("isActive")
        this.booleanAdapter.toJson(writer, value.isActive)
        writer.name("isCompany")
        this.booleanAdapter.toJson(writer, value.isCompany)
        writer.name("vatNumberIT")
        this.stringAdapter.toJson(writer, value.vatNumberIT)
        writer.name("foreignCode")
        this.stringAdapter.toJson(writer, value.foreignCode)
        writer.name("id")
        this.longAdapter.toJson(writer, value.id)
        writer.endObject()
    }
}
