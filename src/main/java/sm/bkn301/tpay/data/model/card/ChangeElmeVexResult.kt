package sm.bkn301.tpay.data.model.card

import androidx.annotation.Keep

/**
 * The server's answer to a limit change.
 */
@Keep
data class ChangeElmeVexResult(
    val responseCode: String,
    val messageId: String?,
)
