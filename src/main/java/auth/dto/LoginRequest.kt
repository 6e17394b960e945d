/*
 * Login credentials, parcelable between Android components and serialized by kotlinx under a fixed
 * serial name independent of this package.
 */
package auth.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
@SerialName("sm.bkn301.tpay.data.model.session.LoginRequest")
data class LoginRequest(
    val phoneNumber: String,
    val password: String
): Parcelable
