/*
 * Converts RecoveryPasswordRequest to and from a JSON object whose keys phone, birthDate and
 * cardFourDigits are all required strings. fromJson collects the values in nullable locals. It
 * throws as soon as a key holds JSON null, and after the object closes it throws for any key never
 * seen. toJson writes the three keys in a fixed order.
 */
package sm.bkn301.tpay.api.services.session.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import java.util.Objects


import com.squareup.moshi.JsonWriter

import com.squareup.moshi.internal.Util

class RecoveryPasswordRequestJsonAdapter(moshi: Moshi) : JsonAdapter<RecoveryPasswordRequest>() {

    val options: JsonReader.Options = JsonReader.Options.of("phone", "birthDate", "cardFourDigits")
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "phone")

    override fun toString(): String = "GeneratedJsonAdapter(RecoveryPasswordRequest)"

    override fun fromJson(reader: JsonReader): RecoveryPasswordRequest? {
        reader.beginObject()
        var phone: String? = null
        var birthDate: String? = null
        var cardFourDigits: String? = null
        while (reader.hasNext()) {
            // Unknown keys are skipped with their values, and a repeated key keeps its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone", "phone", reader)
                1 -> birthDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("birthDate", "birthDate", reader)
                2 -> cardFourDigits = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardFourDigits", "cardFourDigits", reader)
            }
        }
        reader.endObject()
        // Missing keys are only detected here, after endObject, so the whole object has been
        // consumed before the error is raised.
        return RecoveryPasswordRequest(
            phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
            birthDate = birthDate ?: throw Util.missingProperty("birthDate", "birthDate", reader),
            cardFourDigits = cardFourDigits ?: throw Util.missingProperty("cardFourDigits", "cardFourDigits", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: RecoveryPasswordRequest?) {
        // Throws NullPointerException for a null value, so nullable writes need nullSafe().
        val obj: RecoveryPasswordRequest = Objects.requireNonNull<RecoveryPasswordRequest>(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("phone")
        stringAdapter.toJson(writer, obj.phone)
        writer.name("birthDate")
        stringAdapter.toJson(writer, obj.birthDate)
        writer.name("cardFourDigits")
        stringAdapter.toJson(writer, obj.cardFourDigits)
        writer.endObject()
    }
}
