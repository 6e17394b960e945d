// Stand-in for the bank's server, used by tests and the start command (the real server can't be
// had): the card list, the card services (siaWS: status, block/unlock, pre-activation, limits,
// authorization flags, balance) and the card security services (acsWS).
package stub.bank

import java.time.Instant
import java.util.concurrent.atomic.AtomicInteger

/** The keys of a seeded card that the card list answers as they are. */
private val CARD_KEYS = setOf(
    "id", "cardType", "number", "shortNumber", "bank", "isActive", "plafond", "currentBalance", "wsEnabled",
    "showPreActivation", "showStatementOnApp", "dossierIndex", "message", "iban", "cardLayout",
)

/** The flag groups stored per card, with the keys each one carries. */
internal val FLAGS = mapOf(
    "countryFlags" to listOf("authSM", "authIT", "authEU", "authRestWorld"),
    "categoryFlags" to listOf("authFreeTime", "authFlights", "authHotels", "authRents"),
    "channelFlags" to listOf("authPOS", "authATM", "authOnline"),
)

private val msgCounter = AtomicInteger()

private fun msgId() = "MSG%08d".format(msgCounter.incrementAndGet())

private fun done(): Json = mutableMapOf("ResponseCode" to "00", "MsgId" to msgId())

@Suppress("UNCHECKED_CAST")
private fun Json.child(key: String) = this[key] as Json

@Suppress("UNCHECKED_CAST")
private fun Json.children(key: String) = this[key] as List<Json>

internal fun Bank.cardsOf(user: Holder) = cards.filter { int(it["holderId"]) == user.id }

internal fun Bank.card(user: Holder, id: Int?): Json =
    cardsOf(user).find { int(it["id"]) == id } ?: fail(404, "Card not found")

internal fun Bank.cardList(user: Holder) = cardsOf(user).map { card ->
    card.filterKeys { it in CARD_KEYS }.toMutableMap().apply { putAll(balances(card)) }
}

/** The card's pending authorizations (not yet booked). */
internal fun auths(card: Json) = card.children("authorizations")

/**
 * Balances from the booked balance and the pending authorizations: on a credit card (plafond > 0)
 * currentBalance is what was spent of the plafond, on the others what the card holds.
 */
private fun balances(card: Json): Json {
    val authorized = money(auths(card).sumOf { num(it["TxnAmount"]) })
    val plafond = num(card["plafond"])
    val current = num(card["currentBalance"])
    val available = money(if (plafond > 0) plafond - current else current)
    return mutableMapOf(
        "totalAuthBalance" to authorized, "availabilityBalance" to available,
        "availabilityAuth" to money(available - authorized),
    )
}

internal fun balanceInquiry(card: Json): Json {
    val balances = balances(card)
    val plafond = num(card["plafond"])
    return mutableMapOf(
        "AvailableAccountBalance" to balances["availabilityBalance"],
        "AvailableCardBalance" to balances["availabilityAuth"],
        "CurrentBalance" to card["currentBalance"],
        "TimeStamp" to iso(Instant.now()),
        "balance" to card["currentBalance"],
        "totalAuthBalance" to balances["totalAuthBalance"],
        "availabilityAuth" to balances["availabilityAuth"],
        "creditLimit" to if (plafond > 0) card["plafond"] else null,
        "txnDetails" to mapOf("TxnDetail" to auths(card)),
    )
}

/** A card inactive in the card list, or blocked by its holder, has an inactive status. */
internal fun cardStatus(card: Json): Json {
    val active = card["isActive"] == true && card["blocked"] != true
    return mutableMapOf(
        "CardStatus" to if (active) "ACTIVE" else "BLOCKED",
        "TimeStamp" to iso(Instant.now()),
        "MsgId" to msgId(),
        "showConfig" to (card["wsEnabled"] == true),
        "cardStatusDescription" to if (active) "The card is active" else "The card is blocked",
        "isActive" to active,
        "debit" to card.child("cardType")["debit"],
    )
}

/** siaWS/blockCard (false) and siaWS/activeCard (true): a block lives in the card's status, not in the card list. */
internal fun setActive(card: Json, active: Boolean): Json {
    card["blocked"] = !active
    return done()
}

/** siaWS/preactivation: the holder confirms the pending card; its notice goes away. */
internal fun preactivate(card: Json): Json {
    if (card["showPreActivation"] != true) fail(409, "The card has no pre-activation pending")
    card["showPreActivation"] = false
    card["dossierIndex"] = null
    card["message"] = null
    return mutableMapOf()
}

internal fun limits(card: Json): Json = mutableMapOf(
    "Limits" to mapOf("Limit" to card["limits"]),
    "timestamp" to iso(Instant.now()),
    "MsgId" to msgId(),
)

/**
 * siaWS/changeElmeVex (new value under "value") and siaWS/changeLimit (under "amount"): every
 * limit named must exist and stay within 0..maxValue, else nothing changes.
 */
internal fun Bank.changeLimits(user: Holder, body: Body, valueKey: String): Json {
    val card = card(user, body.int("uniqueCardId"))
    val changes = body.list("limits").map { change ->
        val type = change["type"] as? String ?: fail(400, "Missing field type")
        val value = (change[valueKey] as? Number)?.toDouble() ?: fail(400, "Missing field $valueKey")
        val limit = card.children("limits").find { it["Type"] == type } ?: fail(400, "Unknown limit $type")
        if (value < 0 || value > num(limit["maxValue"])) fail(400, "The $type limit must be between 0 and ${limit["maxValue"]}")
        limit to value
    }
    for ((limit, value) in changes) limit["value"] = if (value % 1.0 == 0.0) value.toInt() else value
    return done()
}

internal fun flags(card: Json, group: String): Json =
    mutableMapOf<String, Any?>("id" to card["id"]).apply { putAll(card.child(group)) }

/** The change bodies carry the card id as "id" and every flag of the group. */
internal fun Bank.changeFlags(user: Holder, body: Body, group: String): Json {
    val card = card(user, body.int("id"))
    val values = FLAGS.getValue(group).associateWith { body.bool(it) }
    card.child(group).putAll(values)
    return flags(card, group)
}

/** acsWS/getAccessToken: an opaque token, one per card, kept once given. */
internal fun Bank.acsToken(card: Json): Json =
    mutableMapOf("accessToken" to card.getOrPut("acsToken") { "acs-" + newToken() })

internal fun acsStatus(card: Json): Json = mutableMapOf(
    "isActive" to (card["isActive"] == true && card["acsEnabled"] == true),
    "isPasswordPresent" to (card["scaPasswordHash"] != null),
)

/** acsWS/savePassword: a SHA-256 hex of salt + password and its 10-character salt. */
internal fun Bank.saveScaPassword(user: Holder, body: Body): Json {
    val card = card(user, body.int("cardId"))
    val hash = body.str("passwordHash")
    val salt = body.str("passwordHashSalt")
    if (!hash.matches(Regex("[0-9a-f]{64}"))) fail(400, "passwordHash is not a SHA-256 hex digest")
    if (!salt.matches(Regex("[0-9a-zA-Z]{10}"))) fail(400, "passwordHashSalt must be 10 letters or digits")
    card["scaPasswordHash"] = hash
    card["scaPasswordSalt"] = salt
    return mutableMapOf()
}
