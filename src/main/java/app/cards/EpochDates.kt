package app.cards

import java.time.LocalDate

/**
 * The extension forms Kotlin callers import as app.cards.toLocalDate and formatDate, over the
 * static CardModelMappersKt helpers: epoch millis to the device zone's date, a date in the
 * default locale's style.
 */
fun Long.toLocalDate(): LocalDate = CardModelMappersKt.toLocalDate(this)

fun LocalDate.formatDate(): String = CardModelMappersKt.formatDate(this)
