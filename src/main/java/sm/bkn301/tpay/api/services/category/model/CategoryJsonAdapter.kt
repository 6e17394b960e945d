/*
 * Converts Category to and from a JSON object keyed ID, description, icon and unicode, using a
 * nullable Int adapter and a String adapter from the given Moshi. fromJson stores each recognized
 * key in a local, skips unknown keys, then calls the constructor directly because no parameter has
 * a default. The id may be absent or null. Each of the three strings fails with unexpectedNull
 * when present as null and with missingProperty when absent. toJson writes all four keys in the
 * same order.
 */
package sm.bkn301.tpay.api.services.category.model

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class CategoryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Category>() {
  /**
   * selectName returns the position in this list, and the branch numbers 0 to 3 in fromJson depend
   * on that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ID", "description", "icon",
      "unicode")

  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "description")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter").append('(').append("Category").append(')') }

  override fun fromJson(reader: JsonReader): Category {
    var id: Int? = null
    var description: String? = null
    var icon: String? = null
    var unicode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // ID
          id = integerAdapter.fromJson(reader)
        }
        1 -> {
          // description
          description = stringAdapter.fromJson(reader) ?: throw
              unexpectedNull("description", "description", reader)
        }
        2 -> {
          // icon
          icon = stringAdapter.fromJson(reader) ?: throw unexpectedNull("icon", "icon", reader)
        }
        3 -> {
          // unicode
          unicode = stringAdapter.fromJson(reader) ?: throw unexpectedNull("unicode", "unicode",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A duplicate key overwrites the earlier value in the loop above, so the last occurrence wins.
    return Category(
        id = id,
        description = description ?: throw missingProperty("description", "description", reader),
        icon = icon ?: throw missingProperty("icon", "icon", reader),
        unicode = unicode ?: throw missingProperty("unicode", "unicode", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Category?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ID")
    integerAdapter.toJson(writer, value.id)
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.name("icon")
    stringAdapter.toJson(writer, value.icon)
    writer.name("unicode")
    stringAdapter.toJson(writer, value.unicode)
    writer.endObject()
  }
}
