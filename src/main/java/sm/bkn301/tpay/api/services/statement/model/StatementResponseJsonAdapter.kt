/*
 * Moshi JSON adapter for StatementResponse. fromJson reads the fields in any order into local
 * nullable variables, then checks that id and cardID are present. It builds the object directly
 * when usrID was seen, and otherwise through the cached default-arguments constructor. toJson
 * writes all seven keys in a fixed order through the same delegate adapters.
 */
package sm.bkn301.tpay.api.services.statement.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor
import java.util.Date
import java.util.Objects


import com.squareup.moshi.JsonWriter

import com.squareup.moshi.internal.Util

class StatementResponseJsonAdapter : JsonAdapter<StatementResponse> {
    /**
     * The order of the names fixes the indices that selectName returns, so the when branches in
     * fromJson must follow it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ID", "usrID", "cardID", "description", "date", "fileSize", "fileExtension")
    private val intAdapter: JsonAdapter<Int>
    /**
     * Uses the boxed Integer type so that a JSON null is accepted, and it is shared by usrID and
     * fileSize.
     */
    private val nullableIntAdapter: JsonAdapter<Int>
    private val stringAdapter: JsonAdapter<String>
    private val dateAdapter: JsonAdapter<Date>
    /**
     * Looked up lazily on the first fromJson call that needs defaults. The field is volatile so
     * other threads see the published reference, and a race at worst repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<StatementResponse>? = null

    public constructor(moshi: Moshi) : super() {
        this.intAdapter = moshi.adapter(Int::class.java, emptySet(), "id")
        this.nullableIntAdapter = moshi.adapter(Int::class.javaObjectType, emptySet(), "usrID")
        this.stringAdapter = moshi.adapter(String::class.java, emptySet(), "description")
        this.dateAdapter = moshi.adapter(Date::class.java, emptySet(), "date")
    }

    public override fun fromJson(reader: JsonReader): StatementResponse? {
        var id: Int? = null
        var usrID: Int? = null
        var cardID: Int? = null
        var description: String? = null
        var date: Date? = null
        var fileSize: Int? = null
        var fileExtension: String? = null
        // Bit 1 is cleared once usrID was read, so its default value is not applied
        var mask: Int = -1
        reader.beginObject()

        while (reader.hasNext()) {
            // Returns the index of the matching name in options, or -1 for a key not listed there.
            val index: Int = reader.selectName(this.options)
            when (index) {
                -1 -> {
                    // Unknown keys and their values are skipped, so extra fields from the server
                    // do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null for ID fails here with unexpectedNull. A missing ID is
                    // reported later as missingProperty.
                    val value: Int? = this.intAdapter.fromJson(reader)
                    if (value == null) {
                        throw Util.unexpectedNull("id", "ID", reader)
                    }

                    id = value
                }
                1 -> {
                    usrID = this.nullableIntAdapter.fromJson(reader)
                    mask = mask and -3
                }
                2 -> {
                    val value: Int? = this.intAdapter.fromJson(reader)
                    if (value == null) {
                        throw Util.unexpectedNull("cardID", "cardID", reader)
                    }

                    cardID = value
                }
                3 -> {
                    description = this.stringAdapter.fromJson(reader)
                }
                4 -> {
                    date = this.dateAdapter.fromJson(reader)
                }
                5 -> {
                    fileSize = this.nullableIntAdapter.fromJson(reader)
                }
                6 -> {
                    fileExtension = this.stringAdapter.fromJson(reader)
                }
            }
        }

        reader.endObject()
        // Fast path when usrID was present. For example, {"ID":1,"usrID":5,"cardID":2} leaves mask
        // at -3 and calls the constructor directly.
        if (mask == -3) {
            if (id == null) {
                throw Util.missingProperty("id", "ID", reader)
            }

            if (cardID == null) {
                throw Util.missingProperty("cardID", "cardID", reader)
            }

            return StatementResponse(id, usrID, cardID, description, date, fileSize, fileExtension)
        }

        var localConstructor: Constructor<StatementResponse>? = this.constructorRef
        if (localConstructor == null) {
            // Nine parameter types: the seven properties in declaration order, then an int bitmask
            // of defaulted parameters, then the marker type.
            val parameterTypes = arrayOfNulls<Class<*>>(9)
            parameterTypes[0] = Int::class.javaPrimitiveType
            parameterTypes[1] = Int::class.javaObjectType
            parameterTypes[2] = Int::class.javaPrimitiveType
            parameterTypes[3] = String::class.java
            parameterTypes[4] = Date::class.java
            parameterTypes[5] = Int::class.javaObjectType
            parameterTypes[6] = String::class.java
            parameterTypes[7] = Int::class.javaPrimitiveType
            parameterTypes[8] = Util.DEFAULT_CONSTRUCTOR_MARKER
            localConstructor = StatementResponse::class.java.getDeclaredConstructor(*parameterTypes)
            this.constructorRef = localConstructor
        }

        val args = arrayOfNulls<Any>(9)
        // The required checks run after the constructor lookup, so a missing id or cardID still
        // throws before anything is instantiated.
        if (id == null) {
            throw Util.missingProperty("id", "ID", reader)
        }

        args[0] = id

        args[1] = usrID
        if (cardID == null) {
            throw Util.missingProperty("cardID", "cardID", reader)
        }

        args[2] = cardID

        args[3] = description
        args[4] = date
        args[5] = fileSize
        args[6] = fileExtension
        // A mask of -1 tells the constructor to apply usrID's default of null. For example,
        // {"ID":1,"cardID":2} takes this path.
        args[7] = mask
        args[8] = null
        val response: StatementResponse = localConstructor.newInstance(*args)
        return response
    }

    public override fun toJson(writer: JsonWriter, value_: StatementResponse?) {
        // A null value throws at once, so callers that need to write null must use nullSafe().
        val statementResponse: StatementResponse? = Objects.requireNonNull<StatementResponse?>(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("ID")
        this.intAdapter.toJson(writer, statementResponse!!.id)
        writer.name("usrID")
        this.nullableIntAdapter.toJson(writer, statementResponse.usrID)
        writer.name("cardID")
        this.intAdapter.toJson(writer, statementResponse.cardID)
        writer.name("description")
        this.stringAdapter.toJson(writer, statementResponse.description)
        writer.name("date")
        this.dateAdapter.toJson(writer, statementResponse.date)
        writer.name("fileSize")
        this.nullableIntAdapter.toJson(writer, statementResponse.fileSize)
        writer.name("fileExtension")
        this.stringAdapter.toJson(writer, statementResponse.fileExtension)
        writer.endObject()
    }

    /**
     * Returns a fixed label that identifies the adapter and its model.
     */
    public override fun toString(): String {
        return "GeneratedJsonAdapter(StatementResponse)"
    }
}
