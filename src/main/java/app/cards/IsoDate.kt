package app.cards

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Long.formatIsoDate(): String {
    // Year, month and day come from the millis in the default time zone, and the time is
    // always written as midnight with a Z suffix.
    val source = Date(this)
    val dateFormat = SimpleDateFormat("yyyy", Locale.getDefault())
    val monthFormat = SimpleDateFormat("MM", Locale.getDefault())
    val dayFormat = SimpleDateFormat("dd", Locale.getDefault())

    val date = dateFormat.format(source)
    val month = monthFormat.format(source)
    val day = dayFormat.format(source)
    return date + "-" + month + "-" + day + "T00:00:00.000Z"
}
