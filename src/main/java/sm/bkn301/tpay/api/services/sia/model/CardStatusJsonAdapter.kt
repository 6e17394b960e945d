/*
 * Converts CardStatus to and from JSON with Moshi's streaming reader and writer. One nullable
 * String adapter serves the four text fields, and one nullable Boolean adapter serves the three
 * flags. Every property is optional, so fromJson never throws for missing or null fields. It fails
 * only on malformed JSON or a value of the wrong type rejected by a delegate.
 */
package sm.bkn301.tpay.api.services.sia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CardStatusJsonAdapter(moshi: Moshi) : JsonAdapter<CardStatus>() {
  /**
   * Each name's position is the index matched by the when branches below. Keys are compared
   * exactly, so a lower-case "cardstatus" is skipped as unknown.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("CardStatus", "TimeStamp",
      "MsgId", "showConfig", "cardStatusDescription", "isActive", "debit")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "cardStatus")

  /**
   * The boxed Boolean type gives an adapter that returns null for JSON null instead of failing.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "showConfig")

  public override fun fromJson(reader: JsonReader): CardStatus {
    var cardStatus: String? = null
    var timeStamp: String? = null
    var msgId: String? = null
    var showConfig: Boolean? = null
    var cardStatusDescription: String? = null
    var isActive: Boolean? = null
    var debit: Boolean? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> cardStatus = stringAdapter.fromJson(reader)
        1 -> timeStamp = stringAdapter.fromJson(reader)
        2 -> msgId = stringAdapter.fromJson(reader)
        3 -> showConfig = booleanAdapter.fromJson(reader)
        4 -> cardStatusDescription = stringAdapter.fromJson(reader)
        5 -> isActive = booleanAdapter.fromJson(reader)
        6 -> debit = booleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"CardStatus":"A","debit":true} gives cardStatus "A", debit true and the other five
    // fields null. A repeated key keeps its last value.
    return CardStatus(
        cardStatus = cardStatus,
        timeStamp = timeStamp,
        msgId = msgId,
        showConfig = showConfig,
        cardStatusDescription = cardStatusDescription,
        isActive = isActive,
        debit = debit
    )
  }

  public override fun toJson(writer: JsonWriter, value: CardStatus?) {
    // Writing a null CardStatus is refused, so callers needing that must wrap this adapter with
    // nullSafe.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // All seven keys are written in option order. Null fields go through the same delegates, so
    // their output follows the writer's serializeNulls setting.
    writer.name("CardStatus")
    stringAdapter.toJson(writer, value.cardStatus)
    writer.name("TimeStamp")
    stringAdapter.toJson(writer, value.timeStamp)
    writer.name("MsgId")
    stringAdapter.toJson(writer, value.msgId)
    writer.name("showConfig")
    booleanAdapter.toJson(writer, value.showConfig)
    writer.name("cardStatusDescription")
    stringAdapter.toJson(writer, value.cardStatusDescription)
    writer.name("isActive")
    booleanAdapter.toJson(writer, value.isActive)
    writer.name("debit")
    booleanAdapter.toJson(writer, value.debit)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(CardStatus)"
}
