/*
 * All properties are nullable; vatNumber, userName, vatNumberIT and foreignCode default to null.
 * The separate properties ID and id bind to separate JSON keys.
 */
package sm.bkn301.tpay.api.services.session.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class User(
    val ID: Long?,
    val surname: String?,
    val name: String?,
    val birthDate: String?,
    val vatNumber: String? = null,
    val userName: String? = null,
    val areaCode: String?,
    val mobilePhone: String?,
    val lipID: Long?,
    val isActive: Boolean?,
    val isCompany: Boolean?,
    val vatNumberIT: String? = null,
    val foreignCode: String? = null,
    val id: Long?
)
