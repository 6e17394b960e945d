/*
 * Converts FirebaseTokenRequest to and from a JSON object with a single deviceToken key, using a
 * String adapter from the supplied Moshi. fromJson reads that key, skips any other key, and
 * rejects the object when deviceToken is null or absent. toJson writes it back as a one-key
 * object.
 */
package sm.bkn301.tpay.api.services.firebase.model

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class FirebaseTokenRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FirebaseTokenRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("deviceToken")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "deviceToken")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter").append('(').append("FirebaseTokenRequest").append(')') }

  override fun fromJson(reader: JsonReader): FirebaseTokenRequest {
    var deviceToken: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // deviceToken
          deviceToken = stringAdapter.fromJson(reader) ?: throw
              unexpectedNull("deviceToken", "deviceToken", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FirebaseTokenRequest(
        deviceToken = deviceToken ?: throw missingProperty("deviceToken", "deviceToken", reader)
    )
  }

  /**
   * A null value throws here instead of being written as JSON null; wrapping this adapter with
   * nullSafe handles nulls before this method is reached.
   */
  override fun toJson(writer: JsonWriter, value: FirebaseTokenRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("deviceToken")
    stringAdapter.toJson(writer, value.deviceToken)
    writer.endObject()
  }
}
