/*
 * Category parsed from JSON, with key ID mapped to a nullable id and three required strings;
 * Parcelable for passing between Android components.
 */
package sm.bkn301.tpay.api.services.category.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class Category(
    @Json(name = "ID")
    val id: Int?,
    val description: String,
    val icon: String,
    val unicode: String
): Parcelable
