/*
 * Converts ConfirmSignInRequest values to and from JSON objects with seven required string keys,
 * using Moshi. Reading matches each key against a prebuilt options table and passes each value
 * through one shared String adapter. Only after the closing brace does it check that every key
 * arrived. Writing emits the same seven keys in a fixed order, and the adapter keeps no state
 * between calls beyond what it builds at construction.
 */
package sm.bkn301.tpay.api.services.pin.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ConfirmSignInRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ConfirmSignInRequest>() {
  /**
   * The order here fixes the index that selectName returns, so email is 0 and otp is 6; the when
   * branches in fromJson rely on those exact positions, so reordering this list means renumbering
   * the branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("email", "phone", "password",
      "birthDate", "cardFourDigits", "refreshToken", "otp")

  /**
   * A single String adapter serves all seven fields, since every field is read and written as a
   * non-null String.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  public override fun fromJson(reader: JsonReader): ConfirmSignInRequest {
    // Each local starts as null, so after the loop a null means the key never appeared; a repeated
    // key simply overwrites, so {"otp":"1","otp":"2"} keeps "2".
    var email: String? = null
    var phone: String? = null
    var password: String? = null
    var birthDate: String? = null
    var cardFourDigits: String? = null
    var refreshToken: String? = null
    var otp: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a known key fails at once with a JsonDataException naming the
        // key and reader path, instead of waiting for the missing-property check.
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

        6 -> otp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("otp", "otp", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Calling skipValue after skipName is needed, otherwise the unknown key's value would be
          // read as the next name; a key such as "device" gets -1 and its whole value, even a
          // nested object, is dropped.
          reader.skipValue()
        }
      }
    }
    // The closing brace is consumed before the required-key checks, so a missing key is reported
    // only after the whole object has been read; the checks run in argument order, so with email
    // and otp both absent the error names email.
    reader.endObject()
    return ConfirmSignInRequest(
        email = email ?: throw Util.missingProperty("email", "email", reader),
        phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
        password = password ?: throw Util.missingProperty("password", "password", reader),
        birthDate = birthDate ?: throw Util.missingProperty("birthDate", "birthDate", reader),
        cardFourDigits = cardFourDigits ?: throw Util.missingProperty("cardFourDigits",
            "cardFourDigits", reader),
        refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refreshToken",
            reader),
        otp = otp ?: throw Util.missingProperty("otp", "otp", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: ConfirmSignInRequest?) {
    if (value == null) {
      // Writing null directly is refused; callers that need nullable values wrap this adapter with
      // nullSafe().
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
    writer.name("otp")
    stringAdapter.toJson(writer, value.otp)
    writer.endObject()
  }

  /**
   * The number passed to buildString is only a starting capacity; the resulting text is the same
   * whatever it is.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ConfirmSignInRequest").append(')') }
}
