/*
 * Payment details with an amount and an exponent; the annotation asks Moshi codegen for a JSON
 * adapter.
 */
package sm.bkn301.tpay.sca.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentInfo(
    val amount: Int,
    val exp: Int,
    val currency: String,
    val transactionDateTime: String,
    val expirationDateTime: String,
    val merchantName: String,
    val digits: String,
)
