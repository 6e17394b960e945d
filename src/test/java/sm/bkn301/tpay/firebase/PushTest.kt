package sm.bkn301.tpay.firebase

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.test.core.app.ApplicationProvider
import com.kreosoft.tpay.R
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import sm.bkn301.tpay.session.newsession.OldSessionActivity
import start.AppTest
import start.AppHost
import start.login

/**
 * Push messages from the app's own Firebase project, and the push token sent to the bank.
 */
class PushTest : AppTest() {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun aMessageFromTheAppsProjectPostsANotificationThatOpensTheLauncher() {
        AppHost.start()
        val service = Robolectric.buildService(AppFirebaseMessagingService::class.java).create().get()
        // A notification message as FCM hands it over while the app is in the foreground
        service.handleIntent(Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(Bundle().apply {
            putString("from", app.getString(R.string.gcm_defaultSenderId))
            putString("google.message_id", "0:1")
            putString("gcm.n.e", "1")
            putString("gcm.notification.title", "Your statement is ready")
            putString("gcm.notification.body", "November's statement can be read in the app")
        }))

        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Your statement is ready", notification.extras.getString(Notification.EXTRA_TITLE))
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals(OldSessionActivity::class.java.name, opened.component!!.className)
    }

    @Test
    fun loginSendsThePushTokenToTheBank() {
        val welcome = AppHost.start()
        storeFcmToken("push-token-1")
        login(standIns, welcome = welcome)
        assertTrue(AppHost.idleUntil { standIns.bank.deviceToken("3331234567") == "push-token-1" })
    }

    /**
     * Puts [token] in FCM's own token store (the preferences of FirebaseMessaging's Store), as the
     * registration with Play services leaves it for this app version.
     */
    private fun storeFcmToken(token: String) {
        val firebase = FirebaseApp.getInstance()
        val context = firebase.applicationContext
        File(ContextCompat.getNoBackupFilesDir(context), "com.google.android.gms.appid-no-backup").createNewFile()
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()
        val entry = JSONObject().put("token", token).put("appVersion", version).put("timestamp", System.currentTimeMillis())
        context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
            .putString("|T|${firebase.options.gcmSenderId}|*", entry.toString()).commit()
        // FCM keeps its store for the process: an earlier test's app may have opened it.
        FirebaseMessaging::class.java.getDeclaredMethod("clearStoreForTest").apply { isAccessible = true }.invoke(null)
    }
}
