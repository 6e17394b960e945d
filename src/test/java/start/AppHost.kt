package start

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * Plays the device for the app in Robolectric: the manifest's content providers Robolectric
 * doesn't start (Firebase's default app, App Startup's initializers), then the launcher activity
 * and every activity the shown one goes on to.
 */
object AppHost {

    /**
     * Starts the app from its manifest launcher; returns the activity shown once it has stopped
     * moving on (none started within [settleMillis]).
     */
    fun start(settleMillis: Long = 3000): Activity {
        // Frames come one vsync apart, as on a device: the launcher holds its first frame back
        // (an OnPreDrawListener) until it knows where to go.
        ShadowChoreographer.setPaused(true)
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.kreosoft.tpay.firebaseinitprovider")
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.kreosoft.tpay.androidx-startup")
        val app = ApplicationProvider.getApplicationContext<Application>()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var shown: Activity? = null
        while (intent != null) {
            val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            if (!activity.isFinishing) shown = activity
            intent = nextStarted(app, settleMillis)
        }
        return shown ?: throw IllegalStateException("the launcher finished without showing a screen")
    }

    private fun nextStarted(app: Application, settleMillis: Long): Intent? {
        val deadline = System.currentTimeMillis() + settleMillis
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        return null
    }
}
