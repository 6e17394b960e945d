/*
 * Converts Card objects to and from JSON objects with Moshi, one named field at a time. fromJson
 * matches each name against the options table by index, decodes its value with a per-type adapter
 * built once in the constructor, and keeps it in a local variable. Once the object ends, it builds
 * the Card and throws if any required field was null or absent. toJson writes the same nineteen
 * names in a fixed order through the same adapters.
 */
package sm.bkn301.tpay.data.model.card

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CardJsonAdapter(moshi: Moshi) : JsonAdapter<Card>() {
    /**
     * The position of each name here is the index that selectName returns, and the when branches
     * in fromJson depend on it. For example, "bank" is 4 and "iban" is 17. Reordering or inserting
     * a name without renumbering the branches would store values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "cardType", "number", "shortNumber", "bank", "isActive", "plafond", "currentBalance", "totalAuthBalance", "availabilityBalance", "availabilityAuth", "wsEnabled", "isScaActive", "showPreActivation", "showStatementOnApp", "dossierType", "message", "iban", "cardLayout")

    /**
     * Primitive Int adapter, used only for the required id field.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val cardTypeAdapter: JsonAdapter<CardType> = moshi.adapter(CardType::class.java, emptySet(), "cardType")

    /**
     * Shared by the three required text fields: number, shortNumber and bank.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "number")

    /**
     * Shared by all five required flags: isActive, wsEnabled, isScaActive, showPreActivation and
     * showStatementOnApp.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isActive")

    /**
     * javaObjectType asks for the boxed Integer type, so a JSON null can come back as null for the
     * optional plafond.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "plafond")

    /**
     * Shared by the three optional balances: currentBalance, availabilityBalance and
     * availabilityAuth.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "currentBalance")

    /**
     * Non-null Double, used only for totalAuthBalance, which is required unlike the other
     * balances.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "totalAuthBalance")

    private val dossierTypeAdapter: JsonAdapter<DossierType> = moshi.adapter(DossierType::class.java, emptySet(), "dossierType")

    /**
     * Looks up the same String::class.java as stringAdapter. The two differ only in how fromJson
     * treats a null result: message and iban keep it, while the stringAdapter fields throw.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "message")

    /**
     * Optional layout; a null or absent value passes straight into the Card.
     */
    private val cardLayoutAdapter: JsonAdapter<CardLayout?> = moshi.adapter(CardLayout::class.java, emptySet(), "cardLayout")

    /**
     * The capacity of 28 only presizes the builder; the result is "GeneratedJsonAdapter(Card)".
     */
    override fun toString(): String = buildString(28) { append("GeneratedJsonAdapter(").append("Card").append(')') }

    /**
     * The reader must be positioned at the start of an object. Every local starts as null, so
     * after the loop null means the key never appeared or held JSON null. If a key repeats, the
     * last value wins.
     */
    override fun fromJson(reader: JsonReader): Card {
        var id: Int? = null
        var cardType: CardType? = null
        var number: String? = null
        var shortNumber: String? = null
        var bank: String? = null
        var isActive: Boolean? = null
        var plafond: Int? = null
        var currentBalance: Double? = null
        var totalAuthBalance: Double? = null
        var availabilityBalance: Double? = null
        var availabilityAuth: Double? = null
        var wsEnabled: Boolean? = null
        var isScaActive: Boolean? = null
        var showPreActivation: Boolean? = null
        var showStatementOnApp: Boolean? = null
        var dossierType: DossierType? = null

        var message: String? = null
        var iban: String? = null

        var cardLayout: CardLayout? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the name in options, or -1 for any name not listed.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be skipped as well as the name, or the next selectName would
                    // land on that value instead of a name.
                    reader.skipValue()
                }

                0 -> {
                    // Required fields fail in two ways. An explicit null, as in {"id": null},
                    // throws unexpectedNull here. A key that never appears, as in {}, throws
                    // missingProperty only after the whole object is read.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }

                1 -> {
                    cardType = cardTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardType", "cardType", reader)
                }

                2 -> {
                    number = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("number", "number", reader)
                }

                3 -> {
                    shortNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shortNumber", "shortNumber", reader)
                }

                4 -> {
                    bank = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bank", "bank", reader)
                }

                5 -> {
                    isActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive", "isActive", reader)
                }

                6 -> {
                    // Optional fields take null with no check, so an absent key and an explicit
                    // null give the same Card.
                    plafond = nullableIntAdapter.fromJson(reader)
                }

                7 -> {
                    currentBalance = nullableDoubleAdapter.fromJson(reader)
                }

                8 -> {
                    // Unlike the other balances, this one is required, so a null here throws.
                    totalAuthBalance = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalAuthBalance", "totalAuthBalance", reader)
                }

                9 -> {
                    availabilityBalance = nullableDoubleAdapter.fromJson(reader)
                }

                10 -> {
                    availabilityAuth = nullableDoubleAdapter.fromJson(reader)
                }

                11 -> {
                    wsEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wsEnabled", "wsEnabled", reader)
                }

                12 -> {
                    isScaActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isScaActive", "isScaActive", reader)
                }

                13 -> {
                    showPreActivation = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showPreActivation", "showPreActivation", reader)
                }

                14 -> {
                    showStatementOnApp = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showStatementOnApp", "showStatementOnApp", reader)
                }

                15 -> {
                    dossierType = dossierTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dossierType", "dossierType", reader)
                }

                16 -> {
                    // message and iban both accept null, like the other optional fields.
                    message = nullableStringAdapter.fromJson(reader)
                }

                17 -> {
                    iban = nullableStringAdapter.fromJson(reader)
                }

                18 -> {
                    cardLayout = cardLayoutAdapter.fromJson(reader)
                }
            }
        }
        // Consumes the closing brace so the reader sits past this object before the Card is built.
        reader.endObject()
        // Arguments are evaluated top to bottom, so when several required fields are missing, the
        // error names the first one in this order. For example, with both cardType and bank
        // missing, the error reports cardType.
        return Card(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            cardType = cardType ?: throw Util.missingProperty("cardType", "cardType", reader),
            number = number ?: throw Util.missingProperty("number", "number", reader),
            shortNumber = shortNumber ?: throw Util.missingProperty("shortNumber", "shortNumber", reader),
            bank = bank ?: throw Util.missingProperty("bank", "bank", reader),
            isActive = isActive ?: throw Util.missingProperty("isActive", "isActive", reader),
            plafond = plafond,
            currentBalance = currentBalance,
            totalAuthBalance = totalAuthBalance ?: throw Util.missingProperty("totalAuthBalance", "totalAuthBalance", reader),
            availabilityBalance = availabilityBalance,
            availabilityAuth = availabilityAuth,
            wsEnabled = wsEnabled ?: throw Util.missingProperty("wsEnabled", "wsEnabled", reader),
            isScaActive = isScaActive ?: throw Util.missingProperty("isScaActive", "isScaActive", reader),
            showPreActivation = showPreActivation ?: throw Util.missingProperty("showPreActivation", "showPreActivation", reader),
            showStatementOnApp = showStatementOnApp ?: throw Util.missingProperty("showStatementOnApp", "showStatementOnApp", reader),
            dossierType = dossierType ?: throw Util.missingProperty("dossierType", "dossierType", reader),
            message = message,
            iban = iban,
            cardLayout = cardLayout
        )
    }

    /**
     * A null Card is refused outright; wrapping the adapter with nullSafe lets it write null
     * instead. Each name is written just before its value, in the same order as options.
     */
    override fun toJson(writer: JsonWriter, value_: Card?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // beginObject here must pair with the endObject at the end. Any exception from an adapter
        // in between leaves the object open on the writer.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)

        writer.name("cardType")
        cardTypeAdapter.toJson(writer, value_.cardType)

        writer.name("number")
        stringAdapter.toJson(writer, value_.number)

        writer.name("shortNumber")
        stringAdapter.toJson(writer, value_.shortNumber)

        writer.name("bank")
        stringAdapter.toJson(writer, value_.bank)

        writer.name("isActive")
        booleanAdapter.toJson(writer, value_.isActive)

        writer.name("plafond")
        // Nullable fields go to the nullable adapters. Whether a null is then emitted or dropped
        // depends on the writer's serializeNulls setting.
        nullableIntAdapter.toJson(writer, value_.plafond)

        writer.name("currentBalance")
        nullableDoubleAdapter.toJson(writer, value_.currentBalance)

        writer.name("totalAuthBalance")
        doubleAdapter.toJson(writer, value_.totalAuthBalance)

        writer.name("availabilityBalance")
        nullableDoubleAdapter.toJson(writer, value_.availabilityBalance)

        writer.name("availabilityAuth")
        nullableDoubleAdapter.toJson(writer, value_.availabilityAuth)

        writer.name("wsEnabled")
        booleanAdapter.toJson(writer, value_.wsEnabled)

        writer.name("isScaActive")
        booleanAdapter.toJson(writer, value_.isScaActive)

        writer.name("showPreActivation")
        booleanAdapter.toJson(writer, value_.showPreActivation)

        writer.name("showStatementOnApp")
        booleanAdapter.toJson(writer, value_.showStatementOnApp)

        writer.name("dossierType")
        // dossierType goes through its own adapter, and the shown code places no null check on it
        // when writing.
        dossierTypeAdapter.toJson(writer, value_.dossierType)

        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)

        writer.name("iban")
        nullableStringAdapter.toJson(writer, value_.iban)

        writer.name("cardLayout")
        // cardLayout is written last, matching its final place in options.
        cardLayoutAdapter.toJson(writer, value_.cardLayout)

        writer.endObject()
    }
}
