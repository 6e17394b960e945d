package start

import android.app.Activity
import android.app.Application
import android.app.LocaleManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import stub.keystore.AndroidKeyStoreProvider
import java.time.Duration
import org.json.JSONObject

/**
 * Plays the device for the app in Robolectric: the device's keystore (a new, empty one), the
 * manifest's content providers Robolectric doesn't start (Firebase's default app, App Startup's
 * initializers), then the launcher activity and every activity the shown one goes on to.
 */
object AppHost {

    /** The activities the host has started and not yet destroyed, oldest first. */
    val running = mutableListOf<ActivityController<out Activity>>()

    /**
     * Starts the app from its manifest launcher; returns the activity shown once it has stopped
     * moving on (none started within [settleMillis]).
     */
    fun start(settleMillis: Long = 3000): Activity {
        // Frames come one vsync apart, as on a device: the launcher holds its first frame back
        // (an OnPreDrawListener) until it knows where to go.
        ShadowChoreographer.setPaused(true)
        running.clear()
        AndroidKeyStoreProvider.install()
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.kreosoft.tpay.firebaseinitprovider")
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.kreosoft.tpay.androidx-startup")
        val app = ApplicationProvider.getApplicationContext<Application>()
        return follow(app.packageManager.getLaunchIntentForPackage(app.packageName), settleMillis)
            ?: throw IllegalStateException("the launcher finished without showing a screen")
    }

    /**
     * Closes every activity, as the user leaving the app and the system ending it would, and starts
     * the app again from its launcher; what the app stored stays.
     */
    fun restart(settleMillis: Long = 3000): Activity {
        closeAll()
        return start(settleMillis)
    }

    /**
     * Starts [first] (when given) and every activity started after it, as the device would; returns
     * the last one shown and not finishing, or null when none was started within [settleMillis].
     */
    fun follow(first: Intent? = null, settleMillis: Long = 3000): Activity? {
        val app = ApplicationProvider.getApplicationContext<Application>()
        var intent: Intent? = first ?: nextStarted(app, settleMillis)
        var shown: Activity? = null
        while (intent != null) {
            if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
                // A new task: the activities of the old one go.
                closeAll()
            }
            val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val top = running.lastOrNull { !it.get().isFinishing }
            top?.pause()
            val controller = Robolectric.buildActivity(type, intent).setup()
            running += controller
            top?.stop()
            if (!controller.get().isFinishing) shown = controller.get()
            intent = nextStarted(app, settleMillis)
        }
        running.filter { it.get().isFinishing }.forEach(::close)
        running.removeAll { it.get().isFinishing }
        return shown
    }

    /**
     * Goes back from the top activity, which the user has finished or pressed back on, to the one
     * below it, handing that one the result the top one set, if any; returns it, resumed.
     */
    fun back(): Activity {
        val top = running.removeAt(running.lastIndex)
        top.get().finish()
        if (top.get().lifecycle().currentState == Lifecycle.State.RESUMED) top.pause()
        val below = running.last().restart()
        val result = shadowOf(top.get())
        if (result.resultIntent != null || result.resultCode != Activity.RESULT_CANCELED) {
            shadowOf(below.get()).receiveResult(top.get().intent, result.resultCode, result.resultIntent)
        }
        below.resume()
        close(top)
        idle()
        return below.get()
    }

    private fun Activity.lifecycle() = (this as LifecycleOwner).lifecycle

    private fun closeAll() {
        running.forEach { it.get().finish(); close(it) }
        running.clear()
    }

    private fun close(controller: ActivityController<out Activity>) {
        val state = controller.get().lifecycle().currentState
        if (state == Lifecycle.State.RESUMED) controller.pause()
        if (state.isAtLeast(Lifecycle.State.STARTED)) controller.stop()
        if (state != Lifecycle.State.DESTROYED) controller.destroy()
    }

    /**
     * Plays the system's per-app language: the locales the app gave LocaleManager become the
     * configuration, and the shown screen is made again in it; returns that screen.
     */
    fun applyAppLocales(): Activity {
        val locales = ApplicationProvider.getApplicationContext<Application>().getSystemService(LocaleManager::class.java).applicationLocales
        if (!locales.isEmpty) RuntimeEnvironment.setQualifiers("+" + locales[0].toLanguageTag())
        // Robolectric's recreate waits for the new window's first frame without letting time pass.
        ShadowChoreographer.setPaused(false)
        running.last().recreate()
        ShadowChoreographer.setPaused(true)
        idle()
        return running.last().get()
    }

    /** The session the app keeps (its JSON under "session" in enc_prefs), or null. */
    fun storedSession(): JSONObject? =
        ApplicationProvider.getApplicationContext<Application>().getSharedPreferences("enc_prefs", Context.MODE_PRIVATE)
            .getString("session", null)?.let(::JSONObject)

    /** Lets [millis] of the app's time pass on the main looper, with its background work. */
    fun idle(millis: Long = 600) {
        val deadline = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(10)
        }
    }

    /** Lets the app's time pass until [done] holds, at most [millis]; whether it holds. */
    fun idleUntil(millis: Long = 15_000, done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < deadline) idle(50)
        return done()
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
