package app.net

import java.io.IOException
import java.net.SocketTimeoutException
import retrofit2.Response
import sm.bkn301.tpay.api.services.ErrorResponse

/**
 * The body of a bank call's successful response. A failed one throws ApiException with its code
 * and error body (UnknownError when that body says nothing); I/O failures other than timeouts
 * become NetworkIoException.
 */
suspend fun <T> apiBody(call: suspend () -> Response<T>): T {
    val response = try {
        call()
    } catch (e: SocketTimeoutException) {
        throw e
    } catch (e: IOException) {
        throw NetworkIoException()
    }
    if (response.isSuccessful) return response.body()!!
    val error = try {
        response.errorBody()?.string()?.let { MoshiProvider.moshi.adapter(ErrorResponse::class.java).fromJson(it) }
    } catch (e: IOException) {
        throw NetworkIoException()
    }
    throw error?.let { ApiException(response.code(), it) } ?: UnknownError()
}
