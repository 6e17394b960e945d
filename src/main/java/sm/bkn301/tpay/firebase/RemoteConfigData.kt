/*
 * Carries three remote-config flags and a minimum release number as a Parcelable; @Keep stops code
 * shrinking from stripping or renaming it.
 */
package sm.bkn301.tpay.firebase

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class RemoteConfigData(
    val isMaintenance: Boolean,
    val appMinRelease: Long,
    val isScaPasswordEnabled: Boolean,
    val isScaOobEnabled: Boolean,
) : Parcelable
