/*
 * Retrofit API that fetches the category list with a GET to vwCategory, sending the caller's token
 * as the authorization header.
 */
package sm.bkn301.tpay.api.services.category

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import sm.bkn301.tpay.api.services.category.model.Category

interface CategoryService {

    @GET("vwCategory")
    suspend fun getCategories(@Header("authorization") token: String): Response<List<Category>>

}
