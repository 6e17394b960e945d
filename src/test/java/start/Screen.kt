package start

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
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

/** The view with [id], in the top window that has a shown one (waiting a while for it to show). */
fun <T : View> Activity.view(id: Int): T {
    val find = { windows().firstNotNullOfOrNull { window -> views(window).firstOrNull { it.id == id } } }
    AppHost.idleUntil(5000) { find() != null }
    @Suppress("UNCHECKED_CAST")
    return find() as T? ?: throw AssertionError("no shown view ${resources.getResourceEntryName(id)} in ${texts()}")
}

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
    val find = { windows().firstNotNullOfOrNull { window -> views(window).firstOrNull { (it as? TextView)?.text?.toString() == text } } }
    AppHost.idleUntil(5000) { find() != null }
    var view: View? = find() ?: throw AssertionError("no shown \"$text\" in ${texts()}")
    while (view != null && !view.isClickable && view.parent !is AdapterView<*>) view = view.parent as? View
    val list = view!!.parent as? AdapterView<*>
    // A list's row is picked through its list, as a tap on it would.
    if (list != null) list.performItemClick(view, list.getPositionForView(view), 0) else view.performClick()
    AppHost.idle()
}

/**
 * Picks [date] in the shown MaterialDatePicker as a user who types it would: its text-input mode,
 * the date in the field's format, OK.
 */
fun Activity.pickDate(date: LocalDate) {
    press(com.google.android.material.R.id.mtrl_picker_header_toggle)
    val field = views(windows().first()).filterIsInstance<EditText>().single()
    field.setText(date.format(DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US)))
    press("OK")
}

/** The shown views under [root], depth first. */
fun views(root: View): List<View> =
    if (!root.isShown) emptyList()
    else listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

/** Presses [button] on the welcome screen; returns the screen it opens. */
fun openFromWelcome(button: String, welcome: Activity = AppHost.start()): Activity {
    welcome.press(button)
    return AppHost.follow()!!
}

/** Logs in (see [login]) and opens the profile tab of the main screen; returns the main screen. */
fun openProfile(standIns: StandIns): MainActivity {
    login(standIns)
    // Closing the priority messages shows the main screen.
    val main = AppHost.back() as MainActivity
    main.press("Profile")
    return main
}

/**
 * From the welcome screen to the login's SMS code, as a user would: phone and password sent;
 * returns the login screen, asking for the code (or showing why not).
 */
fun askLoginCode(phone: String = "3331234567", password: String = "Password1", welcome: Activity = AppHost.start()): Activity {
    val login = openFromWelcome("Log in", welcome)
    login.type(com.kreosoft.tpay.R.id.usernameEditText, phone)
    login.type(com.kreosoft.tpay.R.id.passwordEditText, password)
    login.press(com.kreosoft.tpay.R.id.submitButton)
    AppHost.idle()
    return login
}

/**
 * Logs in through the app as a user would, from the welcome screen: phone and password, the SMS
 * code, "Not now" to the biometrics offer; returns the main screen.
 */
fun login(standIns: StandIns, phone: String = "3331234567", password: String = "Password1"): MainActivity {
    val login = askLoginCode(phone, password)
    login.typeSmsCode(standIns, phone)
    login.press("Not now")
    AppHost.follow()
    return mainScreen()!!
}

/** Types the code the bank stand-in last "sent by SMS" to [phone] into the shown code field. */
fun Activity.typeSmsCode(standIns: StandIns, phone: String = "3331234567") {
    type(com.kreosoft.tpay.R.id.pinView, standIns.bank.lastOtp(phone)!!)
    AppHost.idle()
}

/**
 * Starts the app again on its stored session and logs in on the re-login screen with [password]
 * ("Not now" to the biometrics offer); returns the main screen, or null when it isn't reached.
 */
fun reloginWith(password: String): MainActivity? {
    val relogin = AppHost.restart()
    relogin.type(com.kreosoft.tpay.R.id.passwordEditText, password)
    relogin.press(com.kreosoft.tpay.R.id.login)
    // "Not now" at login leaves the offer of biometric unlock for the next one.
    if (AppHost.idleUntil(3000) { relogin.shows("Not now") }) relogin.press("Not now")
    AppHost.follow()
    return mainScreen()
}

/**
 * The step that sets a new password (password reset and change): the SMS code, the new password
 * twice, Confirm.
 */
fun Activity.confirmNewPassword(code: String, password: String) {
    type(com.kreosoft.tpay.R.id.pinView, code)
    type(com.kreosoft.tpay.R.id.passwordEditText, password)
    type(com.kreosoft.tpay.R.id.confirmPasswordEditText, password)
    press(com.kreosoft.tpay.R.id.action_finish)
}

/** The main screen the app is running (under the priority messages it opens on top). */
fun mainScreen(): MainActivity? = AppHost.running.map { it.get() }.filterIsInstance<MainActivity>().singleOrNull { !it.isFinishing }
