/*
 * Serializable statement record for a card; its date is encoded by DateCodec, and every field
 * besides the two ids may be null.
 */
package sm.bkn301.tpay.data.model

import androidx.annotation.Keep
import app.codec.DateCodec
import java.util.Date
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class Statement(
    val id: Int,
    val cardId: Int,
    val description: String?,
    @Serializable(with = DateCodec::class)
    val date: Date?,
    val fileSize: Int?,
    val fileExtension: String?
)
