package app.cards

import app.error.LocalDateValue
import java.time.format.DateTimeFormatter

/**
 * The extension form Kotlin callers import as app.cards.toApiDateTime. It has the body of the
 * static CardModelMappersKt.toApiDateTime, whose Java file joins the build with the cards area:
 * midnight UTC of the local date, independent of the device zone.
 */
fun LocalDateValue.toApiDateTime(): String =
    DateTimeFormatter.ofPattern("yyyy-MM-dd").format(date) + "T00:00:00.000Z"
