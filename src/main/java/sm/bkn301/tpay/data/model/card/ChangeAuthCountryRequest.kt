/*
 * Request body holding one AuthCountry value, serializable through kotlinx.serialization.
 */
package sm.bkn301.tpay.data.model.card

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class ChangeAuthCountryRequest(
    val authCountry: AuthCountry,
)
