/*
 * Converts BalanceInquiry to and from JSON with Moshi's streaming reader and writer. It uses three
 * delegate adapters taken from the given Moshi: one shared by the eight Double? fields, one for
 * the String timestamp and one for TxnDetails. fromJson collects values into locals and builds the
 * object after the loop, while toJson writes every key in a fixed order.
 */
package sm.bkn301.tpay.api.services.sia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import sm.bkn301.tpay.api.services.transaction.model.TxnDetails

class BalanceInquiryJsonAdapter(moshi: Moshi) : JsonAdapter<BalanceInquiry>() {
  /**
   * Each key's position here is the index selectName returns, so it must match the when branches
   * in fromJson, and inserting a key shifts every later index. Matching is exact and case
   * sensitive, so "timestamp" falls to -1 and is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("AvailableAccountBalance",
      "AvailableCardBalance", "CurrentBalance", "TimeStamp", "balance", "totalAuthBalance",
      "availabilityAuth", "creditLimit", "txnDetails")

  /**
   * The boxed Double type gives an adapter that accepts JSON null, so each amount may be null or
   * absent without error.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "availableAccountBalance")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "timeStamp")

  private val transactionDetailsAdapter: JsonAdapter<TxnDetails?> =
      moshi.adapter(TxnDetails::class.java, emptySet(), "transactionDetails")

  public override fun fromJson(reader: JsonReader): BalanceInquiry {
    var availableAccountBalance: Double? = null
    var availableCardBalance: Double? = null
    var currentBalance: Double? = null
    var timeStamp: String? = null
    var balance: Double? = null
    var totalAuthBalance: Double? = null
    var availabilityAuth: Double? = null
    var creditLimit: Double? = null
    var transactionDetails: TxnDetails? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> availableAccountBalance = nullableDoubleAdapter.fromJson(reader)
        1 -> availableCardBalance = nullableDoubleAdapter.fromJson(reader)
        2 -> currentBalance = nullableDoubleAdapter.fromJson(reader)
        // TimeStamp is the only required field. An explicit null throws here, while an absent key
        // is caught only after the loop.
        3 -> timeStamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeStamp",
            "TimeStamp", reader)
        4 -> balance = nullableDoubleAdapter.fromJson(reader)
        5 -> totalAuthBalance = nullableDoubleAdapter.fromJson(reader)
        6 -> availabilityAuth = nullableDoubleAdapter.fromJson(reader)
        7 -> creditLimit = nullableDoubleAdapter.fromJson(reader)
        8 -> transactionDetails = transactionDetailsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"TimeStamp":"t","CurrentBalance":12.5,"Extra":1} gives currentBalance 12.5,
    // timeStamp "t" and every other field null. A repeated key keeps its last value, because each
    // branch simply reassigns.
    return BalanceInquiry(
        availableAccountBalance = availableAccountBalance,
        availableCardBalance = availableCardBalance,
        currentBalance = currentBalance,
        timeStamp = timeStamp ?: throw Util.missingProperty("timeStamp", "TimeStamp", reader),
        balance = balance,
        totalAuthBalance = totalAuthBalance,
        availabilityAuth = availabilityAuth,
        creditLimit = creditLimit,
        transactionDetails = transactionDetails
    )
  }

  public override fun toJson(writer: JsonWriter, value: BalanceInquiry?) {
    // A null BalanceInquiry is refused, so callers must wrap this adapter with nullSafe.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Null amounts still go through the delegate, so whether the key appears as JSON null or is
    // dropped depends on the writer's serializeNulls setting.
    writer.name("AvailableAccountBalance")
    nullableDoubleAdapter.toJson(writer, value.availableAccountBalance)
    writer.name("AvailableCardBalance")
    nullableDoubleAdapter.toJson(writer, value.availableCardBalance)
    writer.name("CurrentBalance")
    nullableDoubleAdapter.toJson(writer, value.currentBalance)
    writer.name("TimeStamp")
    stringAdapter.toJson(writer, value.timeStamp)
    writer.name("balance")
    nullableDoubleAdapter.toJson(writer, value.balance)
    writer.name("totalAuthBalance")
    nullableDoubleAdapter.toJson(writer, value.totalAuthBalance)
    writer.name("availabilityAuth")
    nullableDoubleAdapter.toJson(writer, value.availabilityAuth)
    writer.name("creditLimit")
    nullableDoubleAdapter.toJson(writer, value.creditLimit)
    writer.name("txnDetails")
    transactionDetailsAdapter.toJson(writer, value.transactionDetails)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(BalanceInquiry)"
}
