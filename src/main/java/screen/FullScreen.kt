package screen

import android.app.Activity
import androidx.core.view.WindowCompat

/**
 * Lays the activity's content out behind the system bars.
 */
fun Activity.setFullScreen() {
    WindowCompat.setDecorFitsSystemWindows(window, false)
}
