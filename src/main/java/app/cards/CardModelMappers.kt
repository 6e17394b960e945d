package app.cards

import app.error.LocalDateValue
import app.state.isSortDescending
import app.state.toSortField
import java.text.DateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import query.CardListQuery
import sm.bkn301.tpay.api.services.sia.model.ChangeElmeVexRequest
import sm.bkn301.tpay.api.services.sia.model.ElmeVexReq
import sm.bkn301.tpay.data.model.card.AuthCategory
import sm.bkn301.tpay.data.model.card.AuthChannel
import sm.bkn301.tpay.data.model.card.AuthCountry
import sm.bkn301.tpay.firebase.RemoteConfigData

/**
 * Converts the app-side limit change into the API request, keeping the card id and each
 * limit's type value, value and maximum in their original order.
 */
fun sm.bkn301.tpay.data.model.card.ChangeElmeVexRequest.toApiRequest(): ChangeElmeVexRequest =
    ChangeElmeVexRequest(cardId, limits.map { limit -> ElmeVexReq(limit.type.value, limit.value, limit.maxValue) })

fun sm.bkn301.tpay.api.services.sia.model.AuthCountry.toAuthCountry() = AuthCountry(
    id!!,
    authSM == true,
    authIT == true,
    authEU == true,
    authRestWorld == true)

fun sm.bkn301.tpay.api.services.sia.model.AuthChannel.toAuthChannel() = AuthChannel(
    id!!,
    authPOS == true,
    authATM == true,
    authOnline == true)

/**
 * cardId and size are always sent; index, order, search and id are added only when non-null,
 * so absent filters never reach the query string.
 */
fun CardListQuery.toQueryMap(): Map<String, String> = buildMap {
    put("cardId", cardId.toString())
    index?.let { put("index", it.toString()) }
    put("size", size.toString())
    order?.let { orderValue ->
        // One order value gives two parameters, the sort field and its direction, so both
        // always change together.
        put("order", orderValue.toSortField())
        put("orderDesc", orderValue.isSortDescending().toString())
    }
    search?.let { put("search", it) }
    id?.let { put("id", it.toString()) }
}

fun sm.bkn301.tpay.api.services.sia.model.AuthCategory.toAuthCategory() = AuthCategory(
    id!!,
    authFreeTime == true,
    authFlights == true,
    authHotels == true,
    authRents == true)

fun LocalDateValue.toApiDateTime(): String {
    // The time part is fixed at midnight UTC; only the local date is formatted, so the instant
    // sent is independent of the device zone.
    return DateTimeFormatter.ofPattern("yyyy-MM-dd").format(date) + "T00:00:00.000Z"
}

fun RemoteConfigData.isMinReleaseSupported(): Boolean {
    // True only when the configured minimum release is 106 or higher.
    return appMinRelease >= 106L
}

fun limit(): Duration = 20.minutes

fun LocalDate.toEpochMillis(): Long {
    // Uses the device's default zone; converting back with toLocalDate in the same zone
    // returns the same date.
    return atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
}

fun Long.toLocalDate(): LocalDate {
    // Reads the epoch millis in the default zone, so the resulting day depends on the zone the
    // device is set to.
    return Instant.ofEpochMilli(this).atZone(ZoneId.systemDefault()).toLocalDate()
}

fun LocalDate.formatDate(): String {
    // Formats in the default locale's date style, so the text differs between devices.
    return DateFormat.getDateInstance().format(Date(toEpochMillis()))
}

fun formatISODate(millis: Long): String {
    return millis.formatIsoDate()
}
