package start

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.robolectric.shadows.ShadowDialog
import sm.bkn301.tpay.MainActivity

/**
 * What a user does on the shown screen and reads there: the activity's window and the dialogs
 * shown over it.
 */

/** The windows the user sees: the dialogs shown, newest first, then the activity. */
fun Activity.windows(): List<View> =
    ShadowDialog.getShownDialogs().filter { it.isShowing }.reversed().map { it.window!!.decorView } + window.decorView

/** Every text shown, in the order of [windows]. */
fun Activity.texts(): List<String> = windows().flatMap { views(it) }.mapNotNull { (it as? TextView)?.text?.toString() }

fun Activity.shows(text: String): Boolean = texts().any { it.contains(text) }

/** The view with [id], in the top window that has a shown one. */
fun <T : View> Activity.view(id: Int): T =
    windows().firstNotNullOfOrNull { window -> views(window).firstOrNull { it.id == id } }?.let {
        @Suppress("UNCHECKED_CAST")
        it as T
    } ?: throw AssertionError("no shown view ${resources.getResourceEntryName(id)} in ${texts()}")

fun Activity.type(id: Int, text: String) {
    view<EditText>(id).setText(text)
    AppHost.idle(100)
}

fun Activity.press(id: Int) {
    view<View>(id).performClick()
    AppHost.idle()
}

/** Presses the shown view with this text (or the clickable view holding it), top window first. */
fun Activity.press(text: String) {
    var view: View? = windows().firstNotNullOfOrNull { window -> views(window).firstOrNull { (it as? TextView)?.text?.toString() == text } }
        ?: throw AssertionError("no shown \"$text\" in ${texts()}")
    while (view != null && !view.isClickable) view = view.parent as? View
    view!!.performClick()
    AppHost.idle()
}

/** The shown views under [root], depth first. */
fun views(root: View): List<View> =
    if (!root.isShown) emptyList()
    else listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

/**
 * Logs in through the app as a user would, from the welcome screen: phone and password, the SMS
 * code, "Not now" to the biometrics offer; returns the main screen.
 */
fun login(standIns: StandIns, phone: String = "3331234567", password: String = "Password1"): MainActivity {
    val welcome = AppHost.start()
    welcome.press(com.kreosoft.tpay.R.id.login)
    val login = AppHost.follow()!!
    login.type(com.kreosoft.tpay.R.id.usernameEditText, phone)
    login.type(com.kreosoft.tpay.R.id.passwordEditText, password)
    login.press(com.kreosoft.tpay.R.id.submitButton)
    AppHost.idle()
    login.type(com.kreosoft.tpay.R.id.pinView, standIns.bank.lastOtp(phone)!!)
    AppHost.idle()
    login.press("Not now")
    AppHost.follow()
    return AppHost.running.map { it.get() }.filterIsInstance<MainActivity>().single()
}
