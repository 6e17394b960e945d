/*
 * Holds a display name, phone and two tokens, readable by both kotlinx serialization and Moshi;
 * only accessToken may be null.
 */
package sm.bkn301.tpay.data.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import kotlinx.serialization.Serializable

@Keep
@Serializable
@JsonClass(generateAdapter = true)
data class Session(
    val displayName: String,
    val phone: String,
    val accessToken: String?,
    val refreshToken: String,
)
