/*
 * Converts TransactionByCategory to and from JSON. A nested Category adapter, a primitive Int
 * adapter, a primitive Double adapter and a nullable Double adapter each handle one field.
 * fromJson collects values into nullable locals and then enforces that the three required fields
 * were present and non-null. toJson writes all four fields in table order.
 */
package sm.bkn301.tpay.api.services.transaction.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import sm.bkn301.tpay.api.services.category.model.Category

class TransactionByCategoryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TransactionByCategory>() {
  private val options: JsonReader.Options = JsonReader.Options.of("category", "trx_cat_SR", "amount",
      "count")

  private val categoryAdapter: JsonAdapter<Category> = moshi.adapter(Category::class.java,
      emptySet(), "category")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "trx_cat_SR")

  /**
   * The primitive Double adapter is used for the required amount field; count has its own boxed
   * adapter so that it can accept null.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "amount")

  private val countAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "count")

  /**
   * Required fields fail in two distinct ways. An explicit JSON null throws unexpectedNull as soon
   * as it is read. A key that never appears throws missingProperty only after the whole object has
   * been consumed.
   */
  public override fun fromJson(reader: JsonReader): TransactionByCategory? {
    reader.beginObject()
    var category: Category? = null
    var trxCatSr: Int? = null
    var amount: Double? = null
    var count: Double? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          category = categoryAdapter.fromJson(reader)  ?: throw Util.unexpectedNull("category",
              "category", reader)
        }
        1 -> {
          trxCatSr = intAdapter.fromJson(reader)  ?: throw Util.unexpectedNull("trx_cat_SR", "trx_cat_SR",
              reader)
        }
        2 -> {
          amount = doubleAdapter.fromJson(reader)  ?: throw Util.unexpectedNull("amount", "amount",
              reader)
        }
        3 -> {
          // No null check here, because count is optional and both a JSON null and a missing key
          // leave it null.
          count = countAdapter.fromJson(reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"category":{…},"amount":3.0} reaches this point with trxCatSr still null, so
    // missingProperty is thrown for trx_cat_SR. The category and amount values that were already
    // read are discarded.
    return TransactionByCategory(
        category = category ?: throw Util.missingProperty("category", "category", reader),
        trx_cat_SR = trxCatSr ?: throw Util.missingProperty("trx_cat_SR", "trx_cat_SR", reader),
        amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
        count = count
    )
  }

  /**
   * A null value throws instead of writing JSON null; wrap the adapter with nullSafe() to allow
   * null.
   */
  public override fun toJson(writer: JsonWriter, value: TransactionByCategory?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("category")
    categoryAdapter.toJson(writer, value.category)
    writer.name("trx_cat_SR")
    intAdapter.toJson(writer, value.trx_cat_SR)
    writer.name("amount")
    doubleAdapter.toJson(writer, value.amount)
    writer.name("count")
    countAdapter.toJson(writer, value.count)
    writer.endObject()
  }

  /**
   * The initial capacity of 45 fits the 43-character result exactly with room to spare.
   */
  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("TransactionByCategory").append(')') }
}
