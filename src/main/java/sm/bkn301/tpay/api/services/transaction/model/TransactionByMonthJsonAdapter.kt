/*
 * Converts TransactionByMonth to and from JSON. One String adapter serves both year and month, and
 * a primitive Double adapter serves amount. fromJson gathers the three values by key position and
 * then requires each to be present. toJson writes them back in the order year, month, amount.
 */
package sm.bkn301.tpay.api.services.transaction.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TransactionByMonthJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TransactionByMonth>() {
  private val options: JsonReader.Options = JsonReader.Options.of("year", "month", "amount")

  /**
   * The same non-null String adapter reads and writes both year and month.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "year")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "amount")

  /**
   * An explicit null in any field throws unexpectedNull immediately, unknown keys are skipped, and
   * for a repeated key the last value wins.
   */
  public override fun fromJson(reader: JsonReader): TransactionByMonth? {
    reader.beginObject()
    var year: String? = null
    var month: String? = null
    var amount: Double? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          year = stringAdapter.fromJson(reader)  ?: throw Util.unexpectedNull("year", "year",
              reader)
        }
        1 -> {
          month = stringAdapter.fromJson(reader)  ?: throw Util.unexpectedNull("month", "month",
              reader)
        }
        2 -> {
          amount = doubleAdapter.fromJson(reader)  ?: throw Util.unexpectedNull("amount", "amount",
              reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared surfaces here as missingProperty. For example,
    // {"year":"2020","amount":5.0} fails on month after the closing brace has been read.
    return TransactionByMonth(
        year = year ?: throw Util.missingProperty("year", "year", reader),
        month = month ?: throw Util.missingProperty("month", "month", reader),
        amount = amount ?: throw Util.missingProperty("amount", "amount", reader)
    )
  }

  /**
   * A null value throws; use nullSafe() to permit writing JSON null.
   */
  public override fun toJson(writer: JsonWriter, value: TransactionByMonth?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("year")
    stringAdapter.toJson(writer, value.year)
    writer.name("month")
    stringAdapter.toJson(writer, value.month)
    writer.name("amount")
    doubleAdapter.toJson(writer, value.amount)
    writer.endObject()
  }

  /**
   * The initial capacity of 42 fits "GeneratedJsonAdapter(TransactionByMonth)", which is 40
   * characters.
   */
  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("TransactionByMonth").append(')') }
}
