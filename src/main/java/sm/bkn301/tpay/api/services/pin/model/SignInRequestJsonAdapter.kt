/*
 * Reads and writes SignInRequest as a JSON object with five required string keys through one
 * shared String adapter. Known keys are matched by index and stored in nullable locals, and
 * unknown keys are skipped together with their values. After endObject each absent key raises a
 * JsonDataException; writing emits the five keys in a fixed order.
 */
package sm.bkn301.tpay.api.services.pin.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class SignInRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SignInRequest>() {
  /**
   * selectName maps email to 0 through cardFourDigits at 4, matching the when branches;
   * refreshToken or otp in the input get -1 and are ignored.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("email", "phone", "password",
      "birthDate", "cardFourDigits")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  public override fun fromJson(reader: JsonReader): SignInRequest {
    // Null here means not seen yet, and a duplicate key keeps its last value.
    var email: String? = null
    var phone: String? = null
    var password: String? = null
    var birthDate: String? = null
    var cardFourDigits: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null value throws immediately instead of being treated as absent.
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

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Dropping both the name and the value keeps the reader aligned on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in argument order, so the first absent key in that order is the one reported.
    return SignInRequest(
        email = email ?: throw Util.missingProperty("email", "email", reader),
        phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
        password = password ?: throw Util.missingProperty("password", "password", reader),
        birthDate = birthDate ?: throw Util.missingProperty("birthDate", "birthDate", reader),
        cardFourDigits = cardFourDigits ?: throw Util.missingProperty("cardFourDigits",
            "cardFourDigits", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: SignInRequest?) {
    // Null cannot be written directly; wrap with nullSafe() for nullable values.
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
    writer.endObject()
  }

  /**
   * The buildString argument only sizes the builder initially and does not change the result.
   */
  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("SignInRequest").append(')') }
}
