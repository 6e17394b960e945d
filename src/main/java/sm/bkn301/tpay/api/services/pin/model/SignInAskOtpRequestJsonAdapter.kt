/*
 * Maps SignInAskOtpRequest to and from a JSON object with six required string keys. fromJson
 * collects each known key into a nullable local through one shared String adapter and skips any
 * other key along with its value. It builds the object only after endObject, once every key is
 * known to be present, and toJson writes all six keys in declaration order.
 */
package sm.bkn301.tpay.api.services.pin.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class SignInAskOtpRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SignInAskOtpRequest>() {
  /**
   * Positions 0 to 5 here must match the when branches; a payload that also carries otp gets -1
   * for it, so that key is skipped rather than rejected.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("email", "phone", "password",
      "birthDate", "cardFourDigits", "refreshToken")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  public override fun fromJson(reader: JsonReader): SignInAskOtpRequest {
    // The nullable locals mark absence; a key that appears twice keeps its last value.
    var email: String? = null
    var phone: String? = null
    var password: String? = null
    var birthDate: String? = null
    var cardFourDigits: String? = null
    var refreshToken: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for any known key throws JsonDataException naming that key and the reader
        // path.
        0 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)

        1 -> phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone", "phone",
            reader)

        2 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
            "password", reader)

        3 -> birthDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("birthDate",
            "birthDate", reader)

        4 -> cardFourDigits = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "cardFourDigits", "cardFourDigits", reader)

        5 -> refreshToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "refreshToken", "refreshToken", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and the value keeps the reader positioned on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The missing-key checks run in argument order, so with both email and phone absent the error
    // names email.
    return SignInAskOtpRequest(
        email = email ?: throw Util.missingProperty("email", "email", reader),
        phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
        password = password ?: throw Util.missingProperty("password", "password", reader),
        birthDate = birthDate ?: throw Util.missingProperty("birthDate", "birthDate", reader),
        cardFourDigits = cardFourDigits ?: throw Util.missingProperty("cardFourDigits",
            "cardFourDigits", reader),
        refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refreshToken",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: SignInAskOtpRequest?) {
    // Null values are refused; nullSafe() adds null handling around this adapter.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    stringAdapter.toJson(writer, value.email)
    writer.name("phone")
    stringAdapter.toJson(writer, value.phone)
    writer.name("password")
    stringAdapter.toJson(writer, value.password)
    writer.name("birthDate")
    stringAdapter.toJson(writer, value.birthDate)
    writer.name("cardFourDigits")
    stringAdapter.toJson(writer, value.cardFourDigits)
    writer.name("refreshToken")
    stringAdapter.toJson(writer, value.refreshToken)
    writer.endObject()
  }

  /**
   * The buildString number is only a starting capacity; the output text is unaffected.
   */
  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("SignInAskOtpRequest").append(')') }
}
