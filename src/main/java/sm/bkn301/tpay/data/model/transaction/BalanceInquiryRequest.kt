/*
 * Carries only the integer cardId; unlike BalanceInquiry, it is not marked @Serializable.
 */
package sm.bkn301.tpay.data.model.transaction

import androidx.annotation.Keep

@Keep
data class BalanceInquiryRequest(
    val cardId: Int
)
