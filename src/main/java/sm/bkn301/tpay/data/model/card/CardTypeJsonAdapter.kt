/*
 * Converts CardType to and from JSON objects for Moshi. Reading walks the object's names once and
 * matches each against a fixed option list. Matches go into nullable locals, and unknown keys are
 * skipped. Once the object closes, all four fields must have been seen. Writing emits the four
 * fields in a fixed order through the shared string and boolean adapters.
 */
package sm.bkn301.tpay.data.model.card

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CardTypeJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CardType>() {
  /**
   * The indices 0 to 3 follow this order, and the when branches in fromJson depend on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "description", "prepaid", "debit")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "prepaid")

  public override fun fromJson(reader: JsonReader): CardType {
    var id: String? = null
    var description: String? = null
    var prepaid: Boolean? = null
    var debit: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for any known field throws instead of leaving the field unset, and
        // a repeated key overwrites the earlier value.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> description = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("description", "description", reader)
        2 -> prepaid = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("prepaid",
            "prepaid", reader)
        3 -> debit = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("debit", "debit",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A field absent from the JSON throws here, so an object lacking "debit" fails even when the
    // other three fields parse.
    return CardType(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        description = description ?: throw Util.missingProperty("description", "description",
            reader),
        prepaid = prepaid ?: throw Util.missingProperty("prepaid", "prepaid", reader),
        debit = debit ?: throw Util.missingProperty("debit", "debit", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: CardType?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.name("prepaid")
    booleanAdapter.toJson(writer, value.prepaid)
    writer.name("debit")
    booleanAdapter.toJson(writer, value.debit)
    writer.endObject()
  }

  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("CardType").append(')') }
}
