/*
 * Converts TransactionAuthDetail to and from JSON with Moshi. Two shared delegate adapters handle
 * all nineteen properties, one for Double and one for String. fromJson walks the object's keys,
 * matches each against a fixed name table, and builds the data class once the object ends. toJson
 * writes the same nineteen names back in table order.
 */
package sm.bkn301.tpay.api.services.transaction.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Built from a Moshi instance, which supplies the delegate adapters once at construction; the
 * adapter keeps no per-call state, so one instance can serve many reads and writes.
 */
class TransactionAuthDetailJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TransactionAuthDetail>() {
  /**
   * selectName returns the index of a key in this list, and the when branches in fromJson depend
   * on these positions. Inserting or reordering a name without renumbering the branches would
   * store values in the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("AcctAmount", "cctCurrency",
      "GroupNumber", "ClientNumber", "UniqueCardId", "CardNumber", "TerminalCity", "TerminalNum",
      "TerminalOwner", "TerminalCountry", "TxnType", "TxnAmount", "TxnCurrency", "TxnDate",
      "TxnTime", "MCC", "AuthCode", "LoanOfferId", "LoanMessageId")

  /**
   * The adapter is looked up with the boxed Double type, so it yields Double? and a JSON null maps
   * to null rather than failing. This single instance is reused for AcctAmount, TxnAmount and
   * LoanOfferId.
   */
  private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "AcctAmount")

  /**
   * A single nullable String adapter serves all sixteen string properties, not just cctCurrency.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "cctCurrency")

  /**
   * Every local starts as null and is never checked afterwards, so a missing key, an explicit JSON
   * null and an absent object member all end up as null in the result. For example,
   * {"TxnAmount":12.5,"Extra":1} gives TxnAmount 12.5, skips Extra, and leaves the other eighteen
   * properties null.
   */
  public override fun fromJson(reader: JsonReader): TransactionAuthDetail? {
    reader.beginObject()
    var acctAmount: Double? = null
    var cctCurrency: String? = null
    var groupNumber: String? = null
    var clientNumber: String? = null
    var uniqueCardId: String? = null
    var cardNumber: String? = null
    var terminalCity: String? = null
    var terminalNum: String? = null
    var terminalOwner: String? = null
    var terminalCountry: String? = null
    var txnType: String? = null
    var txnAmount: Double? = null
    var txnCurrency: String? = null
    var txnDate: String? = null
    var txnTime: String? = null
    var mcc: String? = null
    var authCode: String? = null
    var loanOfferId: Double? = null
    var loanMessageId: String? = null
    while (reader.hasNext()) {
      // If a key appears twice, the later assignment overwrites the earlier one, so the last
      // occurrence wins.
      when (reader.selectName(options)) {
        0 -> acctAmount = doubleAdapter.fromJson(reader)
        1 -> cctCurrency = stringAdapter.fromJson(reader)
        2 -> groupNumber = stringAdapter.fromJson(reader)
        3 -> clientNumber = stringAdapter.fromJson(reader)
        4 -> uniqueCardId = stringAdapter.fromJson(reader)
        5 -> cardNumber = stringAdapter.fromJson(reader)
        6 -> terminalCity = stringAdapter.fromJson(reader)
        7 -> terminalNum = stringAdapter.fromJson(reader)
        8 -> terminalOwner = stringAdapter.fromJson(reader)
        9 -> terminalCountry = stringAdapter.fromJson(reader)
        10 -> txnType = stringAdapter.fromJson(reader)
        11 -> txnAmount = doubleAdapter.fromJson(reader)
        12 -> txnCurrency = stringAdapter.fromJson(reader)
        13 -> txnDate = stringAdapter.fromJson(reader)
        14 -> txnTime = stringAdapter.fromJson(reader)
        15 -> mcc = stringAdapter.fromJson(reader)
        16 -> authCode = stringAdapter.fromJson(reader)
        17 -> loanOfferId = doubleAdapter.fromJson(reader)
        18 -> loanMessageId = stringAdapter.fromJson(reader)
        -1 -> {
          // An unknown key returns -1. Both the name and its whole value, including any nested
          // object or array, must be consumed, or the next hasNext or selectName would misread the
          // stream.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject must match the beginObject call; the data class is built only after the closing
    // brace is consumed.
    reader.endObject()
    return TransactionAuthDetail(
        AcctAmount = acctAmount,
        cctCurrency = cctCurrency,
        GroupNumber = groupNumber,
        ClientNumber = clientNumber,
        UniqueCardId = uniqueCardId,
        CardNumber = cardNumber,
        TerminalCity = terminalCity,
        TerminalNum = terminalNum,
        TerminalOwner = terminalOwner,
        TerminalCountry = terminalCountry,
        TxnType = txnType,
        TxnAmount = txnAmount,
        TxnCurrency = txnCurrency,
        TxnDate = txnDate,
        TxnTime = txnTime,
        MCC = mcc,
        AuthCode = authCode,
        LoanOfferId = loanOfferId,
        LoanMessageId = loanMessageId
    )
  }

  /**
   * A null value is rejected with an exception rather than written as JSON null. Callers that need
   * null support wrap the adapter with nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value: TransactionAuthDetail?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All nineteen names are emitted in table order, including null properties. Whether a null
    // property actually appears in the output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("AcctAmount")
    doubleAdapter.toJson(writer, value.AcctAmount)
    writer.name("cctCurrency")
    stringAdapter.toJson(writer, value.cctCurrency)
    writer.name("GroupNumber")
    stringAdapter.toJson(writer, value.GroupNumber)
    writer.name("ClientNumber")
    stringAdapter.toJson(writer, value.ClientNumber)
    writer.name("UniqueCardId")
    stringAdapter.toJson(writer, value.UniqueCardId)
    writer.name("CardNumber")
    stringAdapter.toJson(writer, value.CardNumber)
    writer.name("TerminalCity")
    stringAdapter.toJson(writer, value.TerminalCity)
    writer.name("TerminalNum")
    stringAdapter.toJson(writer, value.TerminalNum)
    writer.name("TerminalOwner")
    stringAdapter.toJson(writer, value.TerminalOwner)
    writer.name("TerminalCountry")
    stringAdapter.toJson(writer, value.TerminalCountry)
    writer.name("TxnType")
    stringAdapter.toJson(writer, value.TxnType)
    writer.name("TxnAmount")
    doubleAdapter.toJson(writer, value.TxnAmount)
    writer.name("TxnCurrency")
    stringAdapter.toJson(writer, value.TxnCurrency)
    writer.name("TxnDate")
    stringAdapter.toJson(writer, value.TxnDate)
    writer.name("TxnTime")
    stringAdapter.toJson(writer, value.TxnTime)
    writer.name("MCC")
    stringAdapter.toJson(writer, value.MCC)
    writer.name("AuthCode")
    stringAdapter.toJson(writer, value.AuthCode)
    writer.name("LoanOfferId")
    doubleAdapter.toJson(writer, value.LoanOfferId)
    writer.name("LoanMessageId")
    stringAdapter.toJson(writer, value.LoanMessageId)
    writer.endObject()
  }

  /**
   * The initial capacity of 44 covers the 43-character result,
   * "GeneratedJsonAdapter(TransactionAuthDetail)", so the builder does not need to grow.
   */
  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("TransactionAuthDetail").append(')') }
}
