/*
 * Reads and writes RefreshPasswordConfirmResponse as a JSON object with one required string key,
 * message. Any other key is skipped together with its value, and a missing or null message makes
 * reading fail with a JsonDataException.
 */
package sm.bkn301.tpay.api.services.pin.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class RefreshPasswordConfirmResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RefreshPasswordConfirmResponse>() {
  /**
   * selectName returns 0 for message and -1 for any other key, which sends it to the skipping
   * branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("message")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  public override fun fromJson(reader: JsonReader): RefreshPasswordConfirmResponse {
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A message that is present but null throws here; an absent message throws only after the
        // loop and endObject.
        0 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and the value must be skipped so that the reader stays aligned on the
          // next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RefreshPasswordConfirmResponse(
        message = message ?: throw Util.missingProperty("message", "message", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: RefreshPasswordConfirmResponse?) {
    // Null is refused rather than written as JSON null; wrap with nullSafe() to allow it.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.endObject()
  }

  /**
   * The buildString argument is an initial capacity hint and does not change the returned text.
   */
  public override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("RefreshPasswordConfirmResponse").append(')')
      }
}
