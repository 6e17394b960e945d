/*
 * Converts PaymentInfo to and from JSON with Moshi's streaming reader and writer. fromJson matches
 * each name against a fixed option list by index, decodes the value with a shared Int or String
 * adapter, and keeps it in a nullable local. After the object ends, it builds PaymentInfo and
 * throws if any of the seven fields was absent. toJson writes the seven fields in declaration
 * order. Both directions reject null: a JSON null field while reading, and a null PaymentInfo
 * while writing.
 */
package sm.bkn301.tpay.sca.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PaymentInfoJsonAdapter(moshi: Moshi): JsonAdapter<PaymentInfo>() {

    /**
     * The order of these names fixes the index that selectName returns, so it must match branches
     * 0 to 6 in fromJson. A new field needs a name appended here and a matching branch.
     */
    private val options = JsonReader.Options.of(
        "amount", "exp", "currency", "transactionDateTime", "expirationDateTime", "merchantName",
        "digits"
    )
    /**
     * One Int adapter decodes both amount and exp, and one String adapter decodes all five text
     * fields.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "amount")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "currency")

    override fun fromJson(reader: JsonReader): PaymentInfo {
        var amount: Int? = null
        var exp: Int? = null
        var currency: String? = null
        var transactionDateTime: String? = null
        var expirationDateTime: String? = null
        var merchantName: String? = null
        var digits: String? = null
        reader.beginObject()
        // A repeated key overwrites the earlier value; for example, amount 100 followed by amount
        // 250 yields 250.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws right away, while an absent key is caught only
                    // after the loop.
                    amount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "amount", "amount", reader)
                }
                1 -> {
                    exp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "exp", "exp", reader)
                }
                2 -> {
                    currency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "currency", "currency", reader)
                }
                3 -> {
                    transactionDateTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "transactionDateTime", "transactionDateTime", reader)
                }
                4 -> {
                    expirationDateTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "expirationDateTime", "expirationDateTime", reader)
                }
                5 -> {
                    merchantName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "merchantName", "merchantName", reader)
                }
                6 -> {
                    digits = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "digits", "digits", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be skipped as well as the name, or the next selectName would
                    // land on a value instead of a name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: an object holding every key except digits reaches this point and throws
        // missingProperty for digits; unknown extra keys never affect the result.
        return PaymentInfo(
            amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
            exp = exp ?: throw Util.missingProperty("exp", "exp", reader),
            currency = currency ?: throw Util.missingProperty("currency", "currency", reader),
            transactionDateTime = transactionDateTime ?: throw Util.missingProperty(
                    "transactionDateTime", "transactionDateTime", reader),
            expirationDateTime = expirationDateTime ?: throw Util.missingProperty(
                    "expirationDateTime", "expirationDateTime", reader),
            merchantName = merchantName ?: throw Util.missingProperty("merchantName",
                    "merchantName", reader),
            digits = digits ?: throw Util.missingProperty("digits", "digits", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PaymentInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("amount")
        intAdapter.toJson(writer, value.amount)
        writer.name("exp")
        intAdapter.toJson(writer, value.exp)
        writer.name("currency")
        stringAdapter.toJson(writer, value.currency)
        writer.name("transactionDateTime")
        stringAdapter.toJson(writer, value.transactionDateTime)
        writer.name("expirationDateTime")
        stringAdapter.toJson(writer, value.expirationDateTime)
        writer.name("merchantName")
        stringAdapter.toJson(writer, value.merchantName)
        writer.name("digits")
        stringAdapter.toJson(writer, value.digits)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(PaymentInfo)"
    }
}
