/*
 * Maps each debit limit channel to the string key held in value.
 */
package sm.bkn301.tpay.data.model.card

import androidx.annotation.Keep

@Keep
enum class LimitDebitType(
    val value: String,
) {
    ATM("AtmTotalWdl"),
    POS("PosTotalWdl"),
    ONLINE("TtlInetLmt"),
}
