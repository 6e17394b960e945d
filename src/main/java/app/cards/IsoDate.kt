package app.cards

fun Long.formatIsoDate(): String = CardModelMappersKt.formatISODate(this)
