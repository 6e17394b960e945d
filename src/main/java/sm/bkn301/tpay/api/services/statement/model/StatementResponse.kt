/*
 * Moshi model of one statement. The JSON key "ID" maps to id, and usrID defaults to null when the
 * key is absent.
 */
package sm.bkn301.tpay.api.services.statement.model

import com.squareup.moshi.Json

import com.squareup.moshi.JsonClass

import java.util.Date

@JsonClass(generateAdapter = true)
data class StatementResponse(
    @field:Json(name = "ID") val id: Int,
    val usrID: Int? = null,
    val cardID: Int,
    val description: String?,
    val date: Date?,
    val fileSize: Int?,
    val fileExtension: String?
)
