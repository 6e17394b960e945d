/*
 * Turns a pending transaction's paymentInfo JSON string into a PaymentInfo through one Moshi
 * adapter built at construction; any exception from the adapter is logged, wrapped in
 * AuthorizationException together with the raw JSON, and gives null, as does the JSON literal
 * null.
 */
package sm.bkn301.tpay.sca.authorizetransaction

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import evrarex.AuthorizationException
import javax.inject.Inject
import logging.AppLogger
import sm.bkn301.tpay.sca.data.PaymentInfo

/**
 * Reads a pending transaction's paymentInfo JSON; null when it can't be parsed.
 */
class PaymentInfoParser @Inject constructor(moshi: Moshi) {
    private val adapter: JsonAdapter<PaymentInfo> = moshi.adapter(PaymentInfo::class.java)

    fun fromJson(json: String): PaymentInfo? = try {
        adapter.fromJson(json)
    } catch (e: Exception) {
        AppLogger.e(AuthorizationException(e), "paymentInfo: $json")
        null
    }
}
