package sia

import android.content.Context
import android.app.PendingIntent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.RemoteMessage
import com.kreosoft.tpay.R
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * Handles the push messages the SCA service sends (from the SIA Firebase project's sender): a
 * payment waits for the user's authorization, so a notification opens the app, which shows the
 * pending authorization when it resumes. Success(false) for any other message.
 */
class HandleSiaNotificationUseCase @Inject constructor(
    @ApplicationContext private val context: Context,
) {

    operator fun invoke(message: RemoteMessage): Result<Boolean> = runCatching {
        if (message.from != context.getString(R.string.sia_firebase_sender_id)) {
            return@runCatching false
        }
        // The app's launcher, which goes on to the main screen when the session allows it.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val notification = NotificationCompat.Builder(context, context.getString(R.string.notif_default_channel_id))
            .setSmallIcon(R.drawable.ic_stat_ic_notification)
            .setContentTitle(message.data["title"] ?: context.getString(R.string.sia_notification_title))
            .setContentText(message.data["message"])
            .setContentIntent(PendingIntent.getActivity(context, SIA_NOTIFICATION_ID, intent, PendingIntent.FLAG_IMMUTABLE))
            .setAutoCancel(true)
            .build()
        // One id for every payment request, so a newer one replaces the notification of the last.
        NotificationManagerCompat.from(context).notify(SIA_NOTIFICATION_ID, notification)
        true
    }

    private companion object {
        const val SIA_NOTIFICATION_ID = 1
    }
}
