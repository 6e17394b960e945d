/*
 * Receives Firebase Cloud Messaging pushes and token refreshes for the app. onCreate registers the
 * default notification channel before any message can arrive. onMessageReceived first offers each
 * message to handleSiaNotificationUseCase. Only when that fails or returns false does it post its
 * own notification on that channel, and tapping the notification opens OldSessionActivity.
 * onNewToken does not pass the token on but emits a Unit signal through
 * sendFirebaseTokenToServerUseCase in the injected application scope. Notification ids come from
 * one counter shared by every instance in the process.
 */
package sm.bkn301.tpay.firebase

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.RemoteMessage
import com.kreosoft.tpay.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.AppLogger
import pendingtransactions.PendingTransactionsRepository
import app.remoteconfig.HiltMessagingService
import app.remoteconfig.SharedFlowSource
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat
import sia.HandleSiaNotificationUseCase
import sm.bkn301.tpay.session.newsession.OldSessionActivity

@AndroidEntryPoint
class AppFirebaseMessagingService : HiltMessagingService() {

    @Inject
    lateinit var applicationScope: CoroutineScope

    @Inject
    lateinit var fcmTokenRepository: PendingTransactionsRepository

    @Inject
    lateinit var sendFirebaseTokenToServerUseCase: SharedFlowSource

    @Inject
    lateinit var handleSiaNotificationUseCase: HandleSiaNotificationUseCase

    override fun onCreate() {
        super.onCreate()
        // The channel every notification of the app is posted on; creating it again changes
        // nothing.
        NotificationManagerCompat.from(this).createNotificationChannel(
            NotificationChannelCompat.Builder(getString(R.string.notif_default_channel_id), NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(getString(R.string.notif_default_channel_name))
                .build()
        )
    }

    override fun onMessageReceived(message: RemoteMessage) {
        AppLogger.debug("onMessageReceived() with: remoteMessage = " + message.data)
        val handleSiaMessage = handleSiaNotificationUseCase(message)
        // isFailure is tested first, so getOrThrow only runs on a success and cannot throw here; a
        // successful false also falls through to the generic notification.
        if (handleSiaMessage.isFailure || !handleSiaMessage.getOrThrow()) {
            AppLogger.debug("It's not a sia message!")
            // A data-only message has no notification payload, so these fixed texts are shown
            // instead.
            val title: String = (message.notification?.title ?: "Notification title")
            val text: String = (message.notification?.body ?: "Notification body")
            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
            // PendingIntent, updated on each post; Android 12 and later requires a mutability flag
            // such as FLAG_IMMUTABLE.
            val pendingIntent = TaskStackBuilder.create(this)
                .addNextIntent(Intent(this, OldSessionActivity::class.java))
                .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            // The channel id must match the one registered in onCreate, or the notification has no
            // channel to post on.
            val builder = NotificationCompat.Builder(this, getString(R.string.notif_default_channel_id))
                .setSmallIcon(R.drawable.ic_stat_ic_notification)
                .setColor(ContextCompat.getColor(this, R.color.primary))
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)

            val notificationManager = getSystemService(NotificationManager::class.java)
            // Each post takes the next id, so notifications stack instead of replacing each other:
            // the first gets 10, the next 11, and so on until the process restarts.
            notificationManager.notify(notificationId++, builder.build())
        }
    }

    override fun onNewToken(token: String) {
        AppLogger.info("token received")
        // emit suspends, so it runs in a coroutine on the application scope rather than blocking
        // this callback.
        applicationScope.launch {
            sendFirebaseTokenToServerUseCase.emit(Unit)
        }
    }

    companion object {
        private var notificationId = 10
    }
}
