/*
 * Converts RefreshTokenResponse to and from JSON with Moshi, reading the keys "refreshToken" and
 * "smsOtp" and skipping any others. fromJson records in a bitmask whether smsOtp was seen. It then
 * builds the object through the plain constructor, or through a reflected default-arguments
 * constructor cached in constructorRef when smsOtp is absent. toJson writes both keys in a fixed
 * order.
 */
package sm.bkn301.tpay.api.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RefreshTokenResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RefreshTokenResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("refreshToken", "smsOtp")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "refreshToken")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "smsOtp")

  /**
   * Volatile so a constructor cached by one thread is seen by others; two racing first calls may
   * each look it up, and the later store replaces the earlier.
   */
  @Volatile
  private var constructorRef: Constructor<RefreshTokenResponse>? = null

  override fun fromJson(reader: JsonReader): RefreshTokenResponse {
    var refreshToken: String? = null
    var smsOtp: String? = null
    // All bits start set, meaning every parameter takes its default; bit 1 (value 2) belongs to
    // smsOtp.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here with unexpectedNull, while an absent key fails later
        // with missingProperty.
        0 -> refreshToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refreshToken", "refreshToken", reader)
        1 -> {
          smsOtp = nullableStringAdapter.fromJson(reader)
          // smsOtp was present, so its default-argument bit is cleared
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"refreshToken":"a","smsOtp":null} clears bit 1, giving -3, so the plain
    // constructor gets smsOtp = null; {"refreshToken":"a"} leaves -1 and takes the else branch.
    if (mask0 == 0xfffffffd.toInt()) {
      return RefreshTokenResponse(
          refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refreshToken", reader),
          smsOtp = smsOtp)
    } else {
      // Missing smsOtp: use the default-arguments constructor so its declared default applies
      val localConstructor: Constructor<RefreshTokenResponse> = this.constructorRef
          ?: RefreshTokenResponse::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          refreshToken ?: throw Util.missingProperty("refreshToken", "refreshToken", reader),
          smsOtp,
          mask0,
          /* DefaultConstructorMarker */ null)
    }
  }

  override fun toJson(writer: JsonWriter, value: RefreshTokenResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("refreshToken")
    stringAdapter.toJson(writer, value.refreshToken)
    writer.name("smsOtp")
    nullableStringAdapter.toJson(writer, value.smsOtp)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(RefreshTokenResponse)"
}
