package usecase

import android.content.Context
import android.content.Intent
import com.kreosoft.tpay.R
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import logging.AppLogger

/**
 * The launcher's intent. A push message of the SCA service that the system showed in the tray
 * (the app not running) opens the launcher with the message's data as extras, "from" naming its
 * sender; the payment it announces is opened by the first SiaAwareActivity to resume.
 */
class HandleSiaIntentUseCase @Inject constructor(
    @ApplicationContext private val context: Context,
) {

    fun handleIntent(intent: Intent?) {
        if (intent?.getStringExtra("from") == context.getString(R.string.sia_firebase_sender_id)) {
            AppLogger.debug("Opened from a sia message")
        }
    }
}
