package errors

import android.content.Context
import app.net.ApiException
import app.net.NetworkIoException
import com.kreosoft.tpay.R
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import sm.bkn301.tpay.api.services.ErrorResponse

/**
 * Turns a failed request into the text the screens show: the bank's own message when its error
 * body carries one, a network message when the bank could not be reached, else a generic one.
 */
class ErrorFormatter @Inject constructor(@ApplicationContext private val context: Context) {

    fun format(error: Throwable): String = when (error) {
        is ApiException -> (error.payload as? ErrorResponse)?.message
            ?: context.getString(R.string.undefined_error)
        is NetworkIoException -> context.getString(R.string.error_network)
        else -> context.getString(R.string.undefined_error)
    }
}
