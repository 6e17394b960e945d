// Stand-in for the bank's server, used by tests and the start command (the real server can't be
// had): categories, transactions (filtered, sorted and paged by the query, totals per category,
// per month and overall) and card statements with their files.
package stub.bank

import java.time.Instant
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneOffset
import java.time.format.TextStyle
import java.util.Locale
import kotlin.math.abs

private val SEARCHED = listOf("transactionDescription", "operationDescription", "merchantName", "merchantCity")

private val TXN_ORDERS = mapOf<String, Comparator<Txn>>(
    "transactionDate" to compareBy({ it.date }, { it.id }),
    "transactionDescription" to compareBy({ (it.data["transactionDescription"] as String).lowercase() }, { it.id }),
    "transactionAmountSign" to compareBy({ it.amount }, { it.id }),
)

/** The statement list takes the same order names: date, description, file size. */
private val STATEMENT_ORDERS = mapOf<String, Comparator<Statement>>(
    "transactionDate" to compareBy({ it.date }, { int(it.data["ID"]) }),
    "transactionDescription" to compareBy({ it.data["description"] as String }, { int(it.data["ID"]) }),
    "transactionAmountSign" to compareBy({ it.file.size }, { int(it.data["ID"]) }),
)

internal fun Bank.category(id: Int) = categories.first { int(it["ID"]) == id }

private fun Bank.cardOf(id: Int) = cards.first { int(it["id"]) == id }

private fun Bank.cardIds(user: Holder, query: Map<String, String>): Set<Int> =
    query["cardId"]?.let { setOf(int(card(user, it.toInt())["id"])) } ?: cardsOf(user).map { int(it["id"]) }.toSet()

/** dateType 1 filters and groups by the accounting (posting) date, else by the authorization date. */
private fun Txn.dateFor(query: Map<String, String>): LocalDate =
    (if (query["dateType"] == "1") posting else date).utcDay()

internal fun Bank.txnJson(txn: Txn): Json = LinkedHashMap(txn.data).apply {
    val posting = txn.posting.atZone(ZoneOffset.UTC)
    put("transactionDate", iso(txn.date))
    put("postingDate", iso(txn.posting))
    put("postingYear", posting.year)
    put("postingMonth", posting.monthValue)
    put("category", category(txn.catId))
    put("trx_cat_SR", txn.catId)
    put("shortNumber", cardOf(txn.cardId)["shortNumber"])
}

/**
 * The transactions of the caller's cards (or of cardId) matching every filter given: year, month,
 * dateFrom..dateTo (days, both included), amountFrom..amountTo (on the amount without sign), catId,
 * referenceNumber, id, and search in the descriptions, merchant and city.
 */
internal fun Bank.filter(user: Holder, query: Map<String, String>): List<Txn> {
    val cardIds = cardIds(user, query)
    val year = query["year"]?.toInt()
    val month = query["month"]?.toInt()
    val from = query["dateFrom"]?.let(::day)
    val to = query["dateTo"]?.let(::day)
    val amountFrom = query["amountFrom"]?.toDouble()
    val amountTo = query["amountTo"]?.toDouble()
    val catId = query["catId"]?.toInt()
    val id = query["id"]?.toInt()
    val reference = query["referenceNumber"]
    val search = query["search"]?.lowercase()
    return txns.filter { txn ->
        val date = txn.dateFor(query)
        val amount = abs(txn.amount)
        txn.cardId in cardIds && (year == null || date.year == year) && (month == null || date.monthValue == month) &&
            (from == null || !date.isBefore(from)) && (to == null || !date.isAfter(to)) &&
            (amountFrom == null || amount >= amountFrom) && (amountTo == null || amount <= amountTo) &&
            (catId == null || txn.catId == catId) && (id == null || txn.id == id) &&
            (reference == null || txn.data["referenceNbr"] == reference) &&
            (search == null || SEARCHED.any { (txn.data[it] as? String)?.lowercase()?.contains(search) == true })
    }
}

/**
 * Sorts by order (ascending unless orderDesc; newest first when no order is given), then answers
 * page number index (from 0) of size items, with count = all the matches.
 */
private fun <T> page(items: List<T>, query: Map<String, String>, orders: Map<String, Comparator<T>>, json: (T) -> Json): Json {
    val order = query["order"]
    var comparator = orders[order ?: "transactionDate"] ?: fail(400, "Unknown order $order")
    if (query["orderDesc"]?.toBooleanStrict() ?: (order == null)) comparator = comparator.reversed()
    val size = query["size"]?.toInt()
    val index = query["index"]?.toInt() ?: 0
    if (index < 0 || size != null && size <= 0) fail(400, "Bad index or size")
    val sorted = items.sortedWith(comparator)
    val data = if (size == null) sorted else sorted.drop(index * size).take(size)
    return mutableMapOf("count" to sorted.size, "data" to data.map(json))
}

internal fun Bank.transactions(user: Holder, query: Map<String, String>) = page(filter(user, query), query, TXN_ORDERS) { txnJson(it) }

/** vWTransaction/getLast: the newest size (default 5) matches. */
internal fun Bank.lastTransactions(user: Holder, query: Map<String, String>) =
    filter(user, query).sortedWith(TXN_ORDERS.getValue("transactionDate").reversed())
        .take(query["size"]?.toInt() ?: 5).map { txnJson(it) }

/** Spending (the debits, which are positive) per category, largest first. */
internal fun Bank.byCategory(user: Holder, query: Map<String, String>) =
    filter(user, query).filter { it.amount > 0 }.groupBy { it.catId }.map { (catId, txns) ->
        mutableMapOf("category" to category(catId), "trx_cat_SR" to catId, "amount" to money(txns.sumOf { it.amount }), "count" to txns.size)
    }.sortedByDescending { num(it["amount"]) }

/** Spending (the debits, which are positive) per month, oldest first; year and month as strings. */
internal fun Bank.byMonth(user: Holder, query: Map<String, String>) =
    filter(user, query).filter { it.amount > 0 }.groupBy { YearMonth.from(it.dateFor(query)) }.toSortedMap()
        .map { (month, txns) ->
            mutableMapOf("year" to month.year.toString(), "month" to month.monthValue.toString(), "amount" to money(txns.sumOf { it.amount }))
        }

/** The net sum (debits less credits) of the matches. */
internal fun Bank.total(user: Holder, query: Map<String, String>): Json =
    mutableMapOf("total" to money(filter(user, query).sumOf { it.amount }))

/** transactionAuth/getLast: the pending authorizations of the caller's cards (or of cardId). */
internal fun Bank.pendingAuths(user: Holder, query: Map<String, String>) = cardIds(user, query).flatMap { auths(cardOf(it)) }

/** A monthly statement of a card: dated the 1st of the next month, its file lists what was booked. */
internal fun Bank.statement(data: Json): Statement {
    val month = YearMonth.now(ZoneOffset.UTC).minusMonths(num(data.remove("monthsAgo")).toLong())
    val card = cardOf(int(data["cardID"]))
    val title = "Statement " + month.month.getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + month.year
    val booked = txns.filter { it.cardId == int(card["id"]) && YearMonth.from(it.posting.atZone(ZoneOffset.UTC)) == month }
        .sortedBy { it.posting }
    val file = buildString {
        append("${card["bank"]} - card ${card["number"]}\n$title\n\n")
        for (txn in booked) {
            append(String.format(Locale.ROOT, "%s  %-28s %10.2f\n", txn.posting.utcDay(), txn.data["transactionDescription"], txn.amount))
        }
        append(String.format(Locale.ROOT, "\nTotal %.2f\n", booked.sumOf { it.amount }))
    }.toByteArray()
    data["usrID"] = card["holderId"]
    data["description"] = title
    data["fileSize"] = file.size
    return Statement(data, month.plusMonths(1).atDay(1).atTime(6, 0).toInstant(ZoneOffset.UTC), file)
}

internal fun Bank.statements(user: Holder, query: Map<String, String>): Json {
    val cardIds = cardIds(user, query)
    val id = query["id"]?.toInt()
    val search = query["search"]?.lowercase()
    val found = statements.filter {
        int(it.data["cardID"]) in cardIds && (id == null || int(it.data["ID"]) == id) &&
            (search == null || (it.data["description"] as String).lowercase().contains(search))
    }
    return page(found, query, STATEMENT_ORDERS) { LinkedHashMap(it.data).apply { put("date", iso(it.date)) } }
}

/** vwStatement/print?id&cardId: the statement of one of the caller's cards, else 404. */
internal fun Bank.statementFile(user: Holder, query: Map<String, String>): Statement {
    val id = query["id"]?.toIntOrNull()
    val cardId = query["cardId"]?.toIntOrNull()
    return statements.find { int(it.data["ID"]) == id && int(it.data["cardID"]) == cardId }
        ?.takeIf { cardsOf(user).any { card -> int(card["id"]) == cardId } }
        ?: fail(404, "Statement not found")
}

private fun Instant.utcDay(): LocalDate = atZone(ZoneOffset.UTC).toLocalDate()
