/*
 * Converts TxnDetails to and from a JSON object whose one relevant key, TxnDetail, holds an array
 * of TransactionAuthDetail objects. Reading hands the array to a list adapter built for that
 * element type, skips any other key, and requires TxnDetail to be present and non-null. Writing
 * emits just that one key.
 */
package sm.bkn301.tpay.api.services.transaction.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import com.squareup.moshi.Types
import com.squareup.moshi.JsonWriter


import com.squareup.moshi.internal.Util

class TxnDetailsJsonAdapter internal constructor(
    moshi: Moshi
) : JsonAdapter<TxnDetails>() {
    private val options: JsonReader.Options = JsonReader.Options.of("TxnDetail")

    /**
     * The parameterized type is built explicitly because the element type of a List is not
     * available at runtime; decoding each element is left to Moshi's adapter for
     * TransactionAuthDetail.
     */
    private val transactionAuthDetailsListAdapter: JsonAdapter<List<TransactionAuthDetail>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, TransactionAuthDetail::class.java),
            emptySet(),
            "transactions"
        )

    override fun toString(): String = "GeneratedJsonAdapter(TxnDetails)"

    override fun fromJson(reader: JsonReader): TxnDetails {
        reader.beginObject()
        var idx_transactions: List<TransactionAuthDetail>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    idx_transactions = transactionAuthDetailsListAdapter.fromJson(reader)
                    if (idx_transactions == null) {
                        // The error names the Kotlin property first and the JSON key second; an
                        // empty array is accepted and yields an empty list.
                        throw Util.unexpectedNull("transactions", "TxnDetail", reader)
                    }
                }

            }
        }
        reader.endObject()

        // An absent TxnDetail key is reported only after the whole object has been consumed.
        return TxnDetails(idx_transactions ?: throw Util.missingProperty("transactions", "TxnDetail", reader))
    }

    override fun toJson(writer: JsonWriter, value: TxnDetails?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("TxnDetail")
        this.transactionAuthDetailsListAdapter.toJson(writer, value.transactions)
        writer.endObject()
    }
}
