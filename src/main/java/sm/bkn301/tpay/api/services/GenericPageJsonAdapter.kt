/*
 * Converts GenericPage<T> to and from a JSON object with the keys count and data. The element type
 * T is supplied at construction and turned into a List<T> adapter. fromJson requires count and
 * tracks only data in mask0, since data is the one property with a default. With data present it
 * calls the primary constructor; otherwise it uses the reflective default-arguments constructor so
 * that data gets its default.
 */
package sm.bkn301.tpay.api.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

class GenericPageJsonAdapter<T>(
    moshi: Moshi,
    types: Array<Type>,
) : JsonAdapter<GenericPage<T>>() {
    private val options: JsonReader.Options = JsonReader.Options.of("count", "data")

    /**
     * Primitive int adapter, so a JSON null for count fails instead of yielding null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "count",
    )

    private val listAdapter: JsonAdapter<List<T>?>

    @Volatile
    private var constructorRef: Constructor<GenericPage<T>>? = null

    init {
        // Exactly one type argument is expected; for example, with GenericPage<Item> the array is
        // [Item] and listAdapter handles List<Item>. Any other count throws
        // IllegalArgumentException.
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], " +
                "but received ${types.size}"
        }
        val tType: Type = types[0]
        listAdapter = moshi.adapter(
            Types.newParameterizedType(List::class.java, tType),
            emptySet(),
            "data",
        )
    }

    override fun fromJson(reader: JsonReader): GenericPage<T> {
        var mask0: Int = -1
        var count_: Int? = null
        var data_: List<T>? = null
        reader.run {
            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    0 -> {
                        // count never touches mask0; a missing count key is caught later by
                        // missingProperty when the object is built.
                        count_ = intAdapter.fromJson(this) ?: throw Util.unexpectedNull("count",
                                "count", this)
                    }
                    1 -> {
                        data_ = listAdapter.fromJson(this)
                        mask0 = mask0 and (2).inv()
                    }
                    -1 -> {
                        // Unknown name, skip it.
                        skipName()
                        skipValue()
                    }
                }
            }
            endObject()
        }
        // -3 is -1 with bit 1 (value 2) cleared, meaning data was read; bit 0 stays set because
        // count has no default.
        return if (mask0 == (-3).toInt()) {
            // Every property was present, so the primary constructor can be used directly
            GenericPage<T>(
                    count = count_ ?: throw Util.missingProperty("count", "count", reader), // 0
                    data = data_, // 1
                    )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<GenericPage<T>> = this.constructorRef
                ?: (GenericPage::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ) as Constructor<GenericPage<T>>).also { this.constructorRef = it }
            // mask0 is still -1 here, so the constructor substitutes data's default of null.
            localConstructor.newInstance(
                    count_ ?: throw Util.missingProperty("count", "count", reader), // 0
                    data_, // 1
                    mask0, // 2
                    null, // 3
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: GenericPage<T>?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.run {
            beginObject()
            name("count")
            intAdapter.toJson(this, value.count)
            name("data")
            listAdapter.toJson(this, value.data)
            endObject()
        }
    }

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("GenericPage").append(')')
    }
}
