/*
 * Converts AcsCardStatus to and from a JSON object with two required boolean keys. One primitive
 * boolean adapter serves both keys. fromJson holds each flag as a nullable Boolean until the
 * object ends, so it can tell a missing key from a false value. toJson writes isActive first, then
 * isPasswordPresent.
 */
package sm.bkn301.tpay.api.services.acs.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AcsCardStatusJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AcsCardStatus>() {
  private val options: JsonReader.Options = JsonReader.Options.of("isActive", "isPasswordPresent")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isActive")

  override fun fromJson(reader: JsonReader): AcsCardStatus {
    // Null means not yet seen; a key present with false sets this to false, so
    // {"isActive":false,"isPasswordPresent":true} passes the checks below.
    var isActive: Boolean? = null
    var isPasswordPresent: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> isActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive",
            "isActive", reader)
        1 -> isPasswordPresent = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPasswordPresent", "isPasswordPresent", reader)
        -1 -> {
          reader.skipName()
          // Unknown keys, along with any nested values, are skipped so extra fields in the
          // response do not fail parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AcsCardStatus(
        isActive = isActive ?: throw Util.missingProperty("isActive", "isActive", reader),
        isPasswordPresent = isPasswordPresent ?: throw Util.missingProperty("isPasswordPresent",
            "isPasswordPresent", reader))
  }

  override fun toJson(writer: JsonWriter, value: AcsCardStatus?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("isActive")
    booleanAdapter.toJson(writer, value.isActive)
    writer.name("isPasswordPresent")
    booleanAdapter.toJson(writer, value.isPasswordPresent)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(AcsCardStatus)"
}
