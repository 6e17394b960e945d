/*
 * Converts Transaction objects to and from JSON objects with Moshi, using one key per constructor
 * parameter. Reading matches each key against a fixed name table and decodes the value with a
 * delegate adapter for its type. It also records which optional keys appeared by clearing bits in
 * a mask. If all of them appeared, the primary constructor is called; otherwise a cached
 * reflective handle to the Kotlin defaults constructor receives the mask, so absent parameters
 * take their declared defaults. ID and cardID must be present and non-null, or reading fails, and
 * writing emits all 22 keys in the order the name table lists them.
 */
package sm.bkn301.tpay.api.services.transaction.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor
import java.util.Date


import sm.bkn301.tpay.api.services.category.model.Category

import com.squareup.moshi.JsonWriter

import com.squareup.moshi.internal.Util

/**
 * The Moshi instance is used only while constructing the adapter, to fetch the delegate adapters,
 * and is not kept as a property.
 */
class TransactionJsonAdapter internal constructor(
    moshi: Moshi
) : JsonAdapter<Transaction>() {
    /**
     * Holds the reflective defaults constructor, filled on the first read that lacks an optional
     * key; it is volatile so a handle stored by one thread is visible to later reads on other
     * threads.
     */
    @Volatile
    private var constructorRef: Constructor<Transaction>? = null

    /**
     * selectName returns a key's position in this list, and that position serves both as the when
     * branch and as the mask bit for the key. Reordering or inserting names shifts both, so
     * fromJson must be changed to match; keys are matched exactly as spelled here.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "ID",
        "cardID",
        "transactionDate",
        "transactionDescription",
        "operationDescription",
        "mcc",
        "transactionAmountSign",
        "amountOriginalValueSign",
        "originalCurrencyCode",
        "referenceNbr",
        "merchantName",
        "merchantStreet",
        "merchantPostCode",
        "merchantCity",
        "merchantCountry",
        "catID",
        "category",
        "postingDate",
        "postingYear",
        "postingMonth",
        "shortNumber",
        "trx_cat_SR")

    /**
     * Shared by ID and cardID, the two keys that may not be null; each delegate below is likewise
     * shared by every property of its type, whatever name is passed as the last argument.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "ID")
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter<Date>(Date::class.java, emptySet(), "transactionDate")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "transactionDescription")
    /**
     * Uses the boxed Integer type so it matches the nullable Int? properties mcc, catID,
     * postingYear, postingMonth and trx_cat_SR.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "mcc")
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter<Double?>(Double::class.javaObjectType, emptySet(), "transactionAmountSign")
    private val categoryAdapter: JsonAdapter<Category?> = moshi.adapter<Category?>(Category::class.java, emptySet(), "category")

    override fun toString(): String = "GeneratedJsonAdapter(Transaction)"

    /**
     * Keys may arrive in any order, a repeated key overwrites the earlier value, and unknown keys
     * are skipped.
     */
    override fun fromJson(reader: JsonReader): Transaction {
        reader.beginObject()
        // All 32 bits start set, and each optional key that is read clears the bit equal to its
        // option index (2 to 21); bits 0 and 1 (ID, cardID) and bits 22 to 31 are never cleared.
        var mask0 = -1
        var idx_id: Int? = null
        var idx_cardId: Int? = null
        var idx_transactionDate: Date? = null
        var idx_transactionDescription: String? = null
        var idx_operationDescription: String? = null
        var idx_mcc: Int? = null
        var idx_transactionAmountSign: Double? = null
        var idx_amountOriginalValueSign: String? = null
        var idx_originalCurrencyCode: String? = null
        var idx_referenceNbr: String? = null
        var idx_merchantName: String? = null
        var idx_merchantStreet: String? = null
        var idx_merchantPostCode: String? = null
        var idx_merchantCity: String? = null
        var idx_merchantCountry: String? = null
        var idx_catId: Int? = null
        var idx_category: Category? = null
        var idx_postingDate: Date? = null
        var idx_postingYear: Int? = null
        var idx_postingMonth: Int? = null
        var idx_shortNumber: String? = null
        var idx_trxCatSr: Int? = null
        
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName does not consume an unrecognised name, so both the name and its
                    // whole value are skipped to keep the reader aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    idx_id = intAdapter.fromJson(reader)
                    if (idx_id == null) {
                        // A JSON null is rejected here at once, which is reported differently from
                        // an absent key, caught after the loop.
                        throw Util.unexpectedNull("ID", "ID", reader)
                    }
                }

                1 -> {
                    idx_cardId = intAdapter.fromJson(reader)
                    if (idx_cardId == null) {
                        throw Util.unexpectedNull("cardID", "cardID", reader)
                    }
                }

                2 -> {
                    idx_transactionDate = dateAdapter.fromJson(reader)
                    // 0xFFFFFFFB clears bit 2, the index of transactionDate, and each branch below
                    // clears the bit of its own index, e.g. 0x15 (21) uses 0xFFDFFFFF. The bit is
                    // cleared even if the decoded value is null, because presence, not value,
                    // decides whether a default applies.
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }

                3 -> {
                    idx_transactionDescription = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }

                4 -> {
                    idx_operationDescription = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFEF.toInt()
                }

                5 -> {
                    idx_mcc = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFDF.toInt()
                }

                6 -> {
                    idx_transactionAmountSign = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFBF.toInt()
                }

                7 -> {
                    idx_amountOriginalValueSign = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    idx_originalCurrencyCode = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFEFF.toInt()
                }
                9 -> {
                    idx_referenceNbr = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFDFF.toInt()
                }

                0xa -> {
                    idx_merchantName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFBFF.toInt()
                }
                0xb -> {
                    idx_merchantStreet = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFF7FF.toInt()
                }
                0xc -> {
                    idx_merchantPostCode = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFEFFF.toInt()
                }
                0xd -> {
                    idx_merchantCity = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFDFFF.toInt()
                }
                0xe -> {
                    idx_merchantCountry = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFBFFF.toInt()
                }
                0xf -> {
                    idx_catId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFF7FFF.toInt()
                }

                0x10 -> {
                    idx_category = categoryAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFEFFFF.toInt()
                }

                0x11 -> {
                    idx_postingDate = dateAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFDFFFF.toInt()
                }

                0x12 -> {
                    idx_postingYear = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFBFFFF.toInt()
                }

                0x13 -> {
                    idx_postingMonth = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFF7FFFF.toInt()
                }

                0x14 -> {
                    idx_shortNumber = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFEFFFFF.toInt()
                }

                0x15 -> {
                    idx_trxCatSr = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFDFFFFF.toInt()
                }

            }
        }
        reader.endObject()
        // Every optional field was present: the primary constructor can be used directly.
        if (mask0 == 0xFFC00003.toInt()) {
            // 0xFFC00003 means bits 2 to 21 are all cleared. For example, a body lacking only mcc
            // leaves bit 5 set, giving 0xFFC00023, and takes the else path. ID and cardID are
            // checked on both paths because their bits never record presence.
            val tmp_id = idx_id ?: throw Util.missingProperty("ID", "ID", reader)
            val tmp_cardId = idx_cardId ?: throw Util.missingProperty("cardID", "cardID", reader)

            // Optional arguments here may still be null when the JSON held an explicit null for
            // that key.
            return Transaction(tmp_id,
                tmp_cardId,
                idx_transactionDate,
                idx_transactionDescription,
                idx_operationDescription,
                idx_mcc,
                idx_transactionAmountSign,
                idx_amountOriginalValueSign,
                idx_originalCurrencyCode,
                idx_referenceNbr,
                idx_merchantName,
                idx_merchantStreet,
                idx_merchantPostCode,
                idx_merchantCity,
                idx_merchantCountry,
                idx_catId,
                idx_category,
                idx_postingDate,
                idx_postingYear,
                idx_postingMonth,
                idx_shortNumber,
                idx_trxCatSr)
        } else {
            // Some fields were absent: go through the defaults constructor, passing the presence mask.
            val localConstructor: Constructor<Transaction> = this.constructorRef ?:
            Transaction::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                java.lang.Integer.TYPE,
                Date::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                Double::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                Category::class.java,
                Date::class.java,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType!!,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            // Caches the handle so later partial objects skip the lookup above. That lookup runs
            // only while the cache is empty and matches Kotlin's synthetic default-argument
            // constructor: the 22 parameter types, then an Int mask, then the marker type.
            this.constructorRef = localConstructor
            // For each of bits 2 to 21 still set in mask0, the constructor substitutes that
            // parameter's declared default, so the null placeholders for absent keys are ignored;
            // the trailing null fills the marker slot. Exceptions thrown inside the constructor
            // arrive wrapped by reflection.
            return localConstructor
                .newInstance(idx_id ?: throw Util.missingProperty("ID", "ID", reader),
            idx_cardId ?: throw Util.missingProperty("cardID", "cardID", reader),
                idx_transactionDate,
                idx_transactionDescription,
                idx_operationDescription,
                idx_mcc,
                idx_transactionAmountSign,
                idx_amountOriginalValueSign,
                idx_originalCurrencyCode,
                idx_referenceNbr,
                idx_merchantName,
                idx_merchantStreet,
                idx_merchantPostCode,
                idx_merchantCity,
                idx_merchantCountry,
                idx_catId,
                idx_category,
                idx_postingDate,
                idx_postingYear,
                idx_postingMonth,
                idx_shortNumber,
                idx_trxCatSr,
                mask0,
                null)
        }
    }

    /**
     * Only a null Transaction itself is rejected; null properties are passed on to their delegates
     * unchanged.
     */
    override fun toJson(writer: JsonWriter, value: Transaction?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("ID")
        // ID and cardID go through the primitive Int adapter, the same one used to read them.
        this.intAdapter.toJson(writer, value.ID)
        writer.name("cardID")
        this.intAdapter.toJson(writer, value.cardID)
        writer.name("transactionDate")
        this.dateAdapter.toJson(writer, value.transactionDate)
        writer.name("transactionDescription")
        this.stringAdapter.toJson(writer, value.transactionDescription)
        writer.name("operationDescription")
        this.stringAdapter.toJson(writer, value.operationDescription)
        writer.name("mcc")
        this.nullableIntAdapter.toJson(writer, value.mcc)
        writer.name("transactionAmountSign")
        this.nullableDoubleAdapter.toJson(writer, value.transactionAmountSign)
        writer.name("amountOriginalValueSign")
        this.stringAdapter.toJson(writer, value.amountOriginalValueSign)
        writer.name("originalCurrencyCode")
        this.stringAdapter.toJson(writer, value.originalCurrencyCode)
        writer.name("referenceNbr")
        this.stringAdapter.toJson(writer, value.referenceNbr)
        writer.name("merchantName")
        this.stringAdapter.toJson(writer, value.merchantName)
        writer.name("merchantStreet")
        this.stringAdapter.toJson(writer, value.merchantStreet)
        writer.name("merchantPostCode")
        this.stringAdapter.toJson(writer, value.merchantPostCode)
        writer.name("merchantCity")
        this.stringAdapter.toJson(writer, value.merchantCity)
        writer.name("merchantCountry")
        this.stringAdapter.toJson(writer, value.merchantCountry)
        writer.name("catID")
        this.nullableIntAdapter.toJson(writer, value.catID)
        writer.name("category")
        // The nested Category is written by whatever adapter Moshi resolved for Category at
        // construction time.
        this.categoryAdapter.toJson(writer, value.category)
        writer.name("postingDate")
        this.dateAdapter.toJson(writer, value.postingDate)
        writer.name("postingYear")
        this.nullableIntAdapter.toJson(writer, value.postingYear)
        writer.name("postingMonth")
        this.nullableIntAdapter.toJson(writer, value.postingMonth)
        writer.name("shortNumber")
        this.stringAdapter.toJson(writer, value.shortNumber)
        writer.name("trx_cat_SR")
        // JSON key spellings such as trx_cat_SR and catID must stay identical to the entries in
        // options, or output written here would not be matched when read back.
        this.nullableIntAdapter.toJson(writer, value.trx_cat_SR)
        writer.endObject()
    }
}
