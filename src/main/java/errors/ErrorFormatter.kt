package errors

import android.content.Context
import app.data.repository.SdkNotRegisteredException
import app.net.ApiException
import app.net.InvalidServerDataException
import app.net.NetworkIoException
import com.kreosoft.tpay.R
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import sm.bkn301.tpay.api.services.ErrorResponse
import javax.inject.Inject

/**
 * Turns a failure into text for the user: the server's own message for an ApiException, a fixed
 * text for the other known failures.
 */
class ErrorFormatter @Inject constructor(@ApplicationContext private val context: Context) {

    fun format(error: Throwable): String = when (error) {
        is ApiException -> (error.payload as? ErrorResponse)?.message?.takeIf { it.isNotBlank() } ?: context.getString(R.string.error_generic)
        is NetworkIoException, is IOException -> context.getString(R.string.error_network)
        is SdkNotRegisteredException -> context.getString(R.string.error_not_logged_in)
        is InvalidServerDataException -> context.getString(R.string.error_invalid_server_data)
        else -> context.getString(R.string.error_generic)
    }
}
