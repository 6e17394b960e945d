/*
 * Request body carrying the single auth category to change, serialized with kotlinx.serialization.
 */
package sm.bkn301.tpay.data.model.card

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class ChangeAuthCategoryRequest(val authCategory: AuthCategory)
