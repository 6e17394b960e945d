/*
 * Converts ScaPasswordRequest, the body of saveScaPassword, to and from a JSON object with the
 * keys "cardId", "passwordHash" and "passwordHashSalt", all required. fromJson gathers the three
 * values in any order, skipping unknown keys, and builds the request after the object closes.
 * toJson writes them in declaration order, with cardId as a JSON number.
 */
package sm.bkn301.tpay.api.services.acs.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ScaPasswordRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ScaPasswordRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("cardId", "passwordHash",
      "passwordHashSalt")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "cardId")

  /**
   * Shared by both passwordHash and passwordHashSalt.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "passwordHash")

  override fun fromJson(reader: JsonReader): ScaPasswordRequest {
    var cardId: Int? = null
    var passwordHash: String? = null
    var passwordHashSalt: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> cardId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardId", "cardId",
            reader)
        1 -> passwordHash = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("passwordHash", "passwordHash", reader)
        // Each of the three branches turns an explicit JSON null into unexpectedNull; duplicate
        // keys keep their last value.
        2 -> passwordHashSalt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("passwordHashSalt", "passwordHashSalt", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Keys are checked in the order cardId, passwordHash, passwordHashSalt, so when several are
    // absent the error names the first, e.g. {"passwordHash":"h"} fails on cardId.
    return ScaPasswordRequest(
        cardId = cardId ?: throw Util.missingProperty("cardId", "cardId", reader),
        passwordHash = passwordHash ?: throw Util.missingProperty("passwordHash", "passwordHash",
            reader),
        passwordHashSalt = passwordHashSalt ?: throw Util.missingProperty("passwordHashSalt",
            "passwordHashSalt", reader))
  }

  override fun toJson(writer: JsonWriter, value: ScaPasswordRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cardId")
    intAdapter.toJson(writer, value.cardId)
    writer.name("passwordHash")
    stringAdapter.toJson(writer, value.passwordHash)
    writer.name("passwordHashSalt")
    stringAdapter.toJson(writer, value.passwordHashSalt)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ScaPasswordRequest)"
}
