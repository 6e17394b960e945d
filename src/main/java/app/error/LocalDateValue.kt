package app.error

import java.time.LocalDate
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * A calendar date of a transaction filter (TransactionRequest.dateFrom/dateTo). A data class, so
 * requests holding equal dates are equal cache keys.
 */
@Serializable
data class LocalDateValue(@JvmField @Contextual val date: LocalDate)

fun LocalDate.toLocalDateValue() = LocalDateValue(this)
