/*
 * Reads and writes CardLayout as a JSON object keyed id, description, fileName and url. One Int
 * adapter and one String adapter, both taken from the given Moshi, handle every value. fromJson
 * gathers fields into nullable locals and builds the object only after the whole object is read.
 * toJson writes the four keys in a fixed order.
 */
package sm.bkn301.tpay.data.model.card

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CardLayoutJsonAdapter(moshi: Moshi) : JsonAdapter<CardLayout>() {

    /**
     * selectName returns the index of the matched key in this list, so branches 0 to 3 in fromJson
     * map to id, description, fileName and url; reordering the keys breaks that mapping.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "description", "fileName", "url")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "description")

    override fun fromJson(reader: JsonReader): CardLayout {
        // Locals start null so a key absent from the JSON is told apart from one present, while an
        // explicit JSON null throws unexpectedNull at once.
        var id: Int? = null
        var description: String? = null
        var fileName: String? = null
        var url: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)

                1 -> description = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("description", "description", reader)

                2 -> fileName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("fileName", "fileName", reader)

                3 -> url = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("url", "url", reader)

                -1 -> {
                    // Unknown keys are skipped with their values, so extra fields do not fail
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Missing keys are reported only here, after endObject; for example {"id":1} throws
        // missingProperty for description.
        return CardLayout(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            description = description ?: throw Util.missingProperty("description", "description", reader),
            fileName = fileName ?: throw Util.missingProperty("fileName", "fileName", reader),
            url = url ?: throw Util.missingProperty("url", "url", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CardLayout?) {
        val model = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, model.id)
        writer.name("description")
        stringAdapter.toJson(writer, model.description)
        writer.name("fileName")
        stringAdapter.toJson(writer, model.fileName)
        writer.name("url")
        stringAdapter.toJson(writer, model.url)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CardLayout)"
    }
}
