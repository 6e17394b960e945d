package sm.bkn301.tpay.api.services.transaction.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import app.typeutil.TypeUtils
import app.typeutil.JsonWriter

import collections.EmptySet

import util.AdapterUtil

class TxnDetailsJsonAdapter internal constructor(
    moshi: Moshi
) : JsonAdapter<TxnDetails>() {
    private val options: JsonReader.Options = JsonReader.Options.of("TxnDetail")

    /**
     * Built from a parameterized type because List::class alone does not carry the
     * TransactionAuthDetail element type.
     */
    private val transactionAuthDetailsListAdapter: JsonAdapter<List<TransactionAuthDetail>> =
        moshi.adapter(
            TypeUtils.newParameterizedType(List::class.java, TransactionAuthDetail::class.java),
            EmptySet.INSTANCE,
            "transactions"
        )

    override fun toString(): String = "GeneratedJsonAdapter(TxnDetails)"

    /**
     * An absent TxnDetail key fails as missingProperty, and an explicit null fails as
     * unexpectedNull. Any other key is ignored.
     */
    override fun fromJson(reader: JsonReader): TxnDetails {
        reader.d()
        var idx_transactions: List<TransactionAuthDetail>? = null
        while (reader.n()) {
            when (reader.X(options)) {
                -1 -> {
                    reader.Z()
                    reader.a0()
                }

                0 -> {
                    idx_transactions = transactionAuthDetailsListAdapter.fromJson(reader)
                    if (idx_transactions == null) {
                        throw AdapterUtil.unexpectedNull("transactions", "TxnDetail", reader)
                    }
                }

            }
        }
        reader.l()

        return TxnDetails(idx_transactions ?: throw AdapterUtil.missingProperty("transactions", "TxnDetail", reader))
    }

    /**
     * A null value throws; wrap the adapter with nullSafe to write nullable values. The key
     * written is TxnDetail, matching what fromJson reads.
     */
    override fun toJson(writer: JsonWriter, value: TxnDetails?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.d()
        writer.p("TxnDetail")
        this.transactionAuthDetailsListAdapter.toJson(writer, value.transactions)
        writer.m()
    }
}
