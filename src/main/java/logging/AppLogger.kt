package logging

import android.util.Log

/**
 * The app's logger, over android.util.Log with one tag. Kotlin callers use the short
 * (d, i, e) and long (debug, info, warn, error) names; Java callers reach it through
 * instance or logger.
 */
object AppLogger {
    private const val TAG = "TPay"

    @JvmField
    val instance: AppLogger = this

    @JvmField
    val logger: AppLogger = this

    fun d(message: String) {
        Log.d(TAG, message)
    }

    fun i(message: String) {
        Log.i(TAG, message)
    }

    fun e(message: String) {
        Log.e(TAG, message)
    }

    fun e(error: Throwable, message: String) {
        Log.e(TAG, message, error)
    }

    fun debug(message: String) = d(message)

    fun info(message: String) = i(message)

    fun warn(message: String) {
        Log.w(TAG, message)
    }

    fun error(error: Throwable, message: String) = e(error, message)

    fun log(message: String) = d(message)
}
