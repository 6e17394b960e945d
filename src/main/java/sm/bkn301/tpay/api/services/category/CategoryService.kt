package sm.bkn301.tpay.api.services.category

import network.ApiResponse
import http.GET
import http.Header
import sm.bkn301.tpay.api.services.category.model.Category

interface CategoryService {

    /**
     * The token is sent in the "authorization" header exactly as the caller passes it.
     */
    @GET("vwCategory")
    suspend fun getCategories(@Header("authorization") token: String): ApiResponse<List<Category>>

}
