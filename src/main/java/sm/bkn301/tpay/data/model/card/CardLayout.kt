/*
 * Card layout record with an id, description, file name and url, annotated for Moshi, kotlinx
 * serialization and Android parcelling.
 */
package sm.bkn301.tpay.data.model.card

import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@JsonClass(generateAdapter = true)
@Keep
@Serializable
@Parcelize
data class CardLayout(
    val id: Int,
    val description: String,
    val fileName: String,
    val url: String
) : Parcelable
