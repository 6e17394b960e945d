/*
 * Reads and writes AcsService.AcsAccessTokenResponse as a JSON object with one required string
 * key, "accessToken". fromJson collects the value while scanning the object and builds the
 * response once the object is closed; toJson writes the same key back.
 */
package sm.bkn301.tpay.api.services.acs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AcsService_AcsAccessTokenResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AcsService.AcsAccessTokenResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("accessToken")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "accessToken")

  override fun fromJson(reader: JsonReader): AcsService.AcsAccessTokenResponse {
    var accessToken: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the key's index in options, or -1 for any other key; if "accessToken"
      // appears twice, the last value wins.
      when (reader.selectName(options)) {
        0 -> accessToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accessToken",
            "accessToken", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key throws missingProperty here, whereas an explicit null already threw
    // unexpectedNull during the scan.
    return AcsService.AcsAccessTokenResponse(
        accessToken = accessToken ?: throw Util.missingProperty("accessToken", "accessToken",
            reader))
  }

  override fun toJson(writer: JsonWriter, value: AcsService.AcsAccessTokenResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("accessToken")
    stringAdapter.toJson(writer, value.accessToken)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(AcsService.AcsAccessTokenResponse)"
}
