/*
 * Category record that can be passed in Bundles and serialized through kotlinx.serialization.
 */
package sm.bkn301.tpay.data.model.category

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Keep
@Parcelize
@Serializable
data class Category(
    val id: Int,
    val description: String,
    val color: Int,
    val drawable: Int? = null,
) : Parcelable
