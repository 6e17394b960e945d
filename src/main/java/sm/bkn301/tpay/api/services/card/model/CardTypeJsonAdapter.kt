/*
 * Converts CardType values to and from a JSON object keyed ID, description, prepaid and debit,
 * using one String adapter and one nullable Boolean adapter taken from the supplied Moshi.
 * fromJson reads each known key into a local and records in a bit mask which optional flags it
 * saw. It then builds the object either through the plain constructor or through a cached
 * reflective constructor that fills in defaults. toJson writes the four keys back in a fixed
 * order.
 */
package sm.bkn301.tpay.api.services.card.model

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class CardTypeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CardType>() {
  /**
   * selectName returns the index into this list, so branches 0 to 3 in fromJson must stay aligned
   * with ID, description, prepaid and debit.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ID", "description", "prepaid",
      "debit")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "prepaid")

  /**
   * Holds the defaults-aware constructor after its first lookup; concurrent first calls may each
   * look it up, and the last write wins.
   */
  @Volatile
  private var constructorRef: Constructor<CardType>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter").append('(').append("CardType").append(')') }

  override fun fromJson(reader: JsonReader): CardType {
    var id: String? = null
    var description: String? = null
    var prepaid: Boolean? = null
    var debit: Boolean? = null
    // Every bit starts set; reading prepaid clears the bit worth 4 and reading debit clears 8,
    // even when the JSON value is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // ID
          id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "ID", reader)
        }
        1 -> {
          // description
          description = stringAdapter.fromJson(reader) ?: throw
              unexpectedNull("description", "description", reader)
        }
        2 -> {
          // prepaid
          prepaid = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          // debit
          debit = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal to ~12 only when both flags were read; with only prepaid present the mask is ~4, so
    // the reflective branch runs and debit's bit stays set.
    return if (mask0 == 12.inv()) {
      CardType(
          id = id ?: throw missingProperty("id", "ID", reader),
          description = description ?: throw missingProperty("description", "description", reader),
          prepaid = prepaid,
          debit = debit
      )
    } else {
      // Kotlin's synthetic constructor takes the mask plus a marker argument; each parameter whose
      // bit is still set gets its declared default instead of the passed null.
      val localConstructor: Constructor<CardType> = this.constructorRef ?:
          CardType::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Boolean::class.javaObjectType, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          id ?: throw missingProperty("id", "ID", reader),
          description ?: throw missingProperty("description", "description", reader),
          prepaid,
          debit,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: CardType?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ID")
    stringAdapter.toJson(writer, value.id)
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.name("prepaid")
    booleanAdapter.toJson(writer, value.prepaid)
    writer.name("debit")
    booleanAdapter.toJson(writer, value.debit)
    writer.endObject()
  }
}
