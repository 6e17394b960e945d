package app.result

import app.state.Sentinels

/**
 * True for the result a validator gives a valid input (Sentinels.Empty).
 */
fun isValid(result: Sentinels): Boolean = result is Sentinels.Empty
