/*
 * Converts PendingTransaction objects to and from JSON objects that hold six string fields, using
 * Moshi's streaming reader and writer. fromJson matches each key against the options table and
 * reads every known value through one shared String adapter. It skips unknown keys along with
 * their values. Once the object is closed, all six fields must have been seen, so the
 * PendingTransaction constructor only ever receives non-null strings. toJson writes the same six
 * keys in a fixed order and rejects a null value.
 */
package sm.bkn301.tpay.sca.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.util.Objects

public class PendingTransactionJsonAdapter : JsonAdapter<PendingTransaction> {
    @JvmField
    public val options: JsonReader.Options

    @JvmField
    public val stringAdapter: JsonAdapter<String>

    public constructor(moshi: Moshi) : super() {
        // The position of each name here is the number that the when branches in fromJson match
        // on. Reordering this list changes which field a value lands in; for example, a "title"
        // key selects index 2.
        this.options = JsonReader.Options.of("sid", "type", "title", "message", "paymentInfo", "scaData")
        // One String adapter serves all six fields. The null check after each read is what turns a
        // JSON null into an error.
        this.stringAdapter = moshi.adapter(String::class.java, emptySet(), "sid")
    }

    public override fun fromJson(reader: JsonReader): PendingTransaction {
        reader.beginObject()
        var sid: String? = null
        var type: String? = null
        var title: String? = null
        var message: String? = null
        var paymentInfo: String? = null
        var scaData: String? = null
        while (reader.hasNext()) {
            // selectName returns the option's index for a listed key, or -1 for any other key.
            val index = reader.selectName(options)
            when (index) {
                -1 -> {
                    // Both the name and its value must be skipped so the reader stays aligned on
                    // the next key. Extra keys therefore never make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws at once, naming the field and the reader path,
                    // instead of counting as absent. If a key appears twice, the later value
                    // overwrites the earlier one.
                    val parsedSid = stringAdapter.fromJson(reader)
                    if (parsedSid == null) {
                        throw Util.unexpectedNull("sid", "sid", reader)
                    }
                    sid = parsedSid
                }
                1 -> {
                    val parsedType = stringAdapter.fromJson(reader)
                    if (parsedType == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                    type = parsedType
                }
                2 -> {
                    val parsedTitle = stringAdapter.fromJson(reader)
                    if (parsedTitle == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                    title = parsedTitle
                }
                3 -> {
                    val parsedMessage = stringAdapter.fromJson(reader)
                    if (parsedMessage == null) {
                        throw Util.unexpectedNull("message", "message", reader)
                    }
                    message = parsedMessage
                }
                4 -> {
                    val parsedPaymentInfo = stringAdapter.fromJson(reader)
                    if (parsedPaymentInfo == null) {
                        throw Util.unexpectedNull("paymentInfo", "paymentInfo", reader)
                    }
                    paymentInfo = parsedPaymentInfo
                }
                5 -> {
                    val parsedScaData = stringAdapter.fromJson(reader)
                    if (parsedScaData == null) {
                        throw Util.unexpectedNull("scaData", "scaData", reader)
                    }
                    scaData = parsedScaData
                }
            }
        }
        reader.endObject()
        // Missing keys are checked only after the whole object has been read, and the first absent
        // field in this order is the one reported. For example, an object with only "sid" fails on
        // "type".
        if (sid == null) {
            throw Util.missingProperty("sid", "sid", reader)
        }
        if (type == null) {
            throw Util.missingProperty("type", "type", reader)
        }
        if (title == null) {
            throw Util.missingProperty("title", "title", reader)
        }
        if (message == null) {
            throw Util.missingProperty("message", "message", reader)
        }
        if (paymentInfo == null) {
            throw Util.missingProperty("paymentInfo", "paymentInfo", reader)
        }
        if (scaData == null) {
            throw Util.missingProperty("scaData", "scaData", reader)
        }
        val result = PendingTransaction(sid, type, title, message, paymentInfo, scaData)
        return result
    }

    public override fun toJson(writer: JsonWriter, value: PendingTransaction?) {
        // A null value fails here, before beginObject, so nothing is written to the writer.
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Keys are written in the same order and spelling as the options table, so fromJson can
        // read this output back.
        writer.name("sid")
        stringAdapter.toJson(writer, value!!.sid)
        writer.name("type")
        stringAdapter.toJson(writer, value!!.type)
        writer.name("title")
        stringAdapter.toJson(writer, value!!.title)
        writer.name("message")
        stringAdapter.toJson(writer, value!!.message)
        writer.name("paymentInfo")
        stringAdapter.toJson(writer, value!!.paymentInfo)
        writer.name("scaData")
        stringAdapter.toJson(writer, value!!.scaData)
        writer.endObject()
    }

    public override fun toString(): String {
        return "GeneratedJsonAdapter(PendingTransaction)"
    }
}
