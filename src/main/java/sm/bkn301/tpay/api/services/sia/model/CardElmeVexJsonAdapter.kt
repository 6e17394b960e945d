/*
 * Reads and writes CardElmeVex JSON through Moshi's streaming API. One string adapter handles
 * Type, and one primitive double adapter is shared by value and maxValue. fromJson gathers fields
 * into nullable locals and builds the object only once all three are known, while toJson always
 * writes the three keys in option order.
 */
package sm.bkn301.tpay.api.services.sia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CardElmeVexJsonAdapter(moshi: Moshi) : JsonAdapter<CardElmeVex>() {
  /**
   * Positions 0 to 2 are the branch numbers used in fromJson, so this order must not change
   * without those branches changing too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Type", "value", "maxValue")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  /**
   * Because the type is primitive double, a JSON null can never become a value, and parsing fails
   * instead.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "value")

  public override fun fromJson(reader: JsonReader): CardElmeVex {
    var type: String? = null
    var value: Double? = null
    var maxValue: Double? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "Type",
            reader)
        1 -> value = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value",
            reader)
        2 -> maxValue = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxValue",
            "maxValue", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each field is required, so {"Type":"x","value":5} throws a missing-property error for
    // maxValue. An explicit null is rejected earlier, inside the loop.
    return CardElmeVex(
        type = type ?: throw Util.missingProperty("type", "Type", reader),
        value = value ?: throw Util.missingProperty("value__", "value", reader),
        maxValue = maxValue ?: throw Util.missingProperty("maxValue", "maxValue", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: CardElmeVex?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Type")
    stringAdapter.toJson(writer, value.type)
    writer.name("value")
    doubleAdapter.toJson(writer, value.value)
    writer.name("maxValue")
    doubleAdapter.toJson(writer, value.maxValue)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(CardElmeVex)"
}
