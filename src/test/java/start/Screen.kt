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

/** The texts of the shown views with [id] (a field of a list's rows, say), in the order of [windows]. */
fun Activity.textsOf(id: Int): List<String> =
    windows().flatMap { views(it) }.filter { it.id == id }.mapNotNull { (it as? TextView)?.text?.toString() }

/** Every text shown under the view with [id]. */
fun Activity.textsIn(id: Int): List<String> = views(view(id)).mapNotNull { (it as? TextView)?.text?.toString() }

/**
 * The first shown view that [matches], top window first, once the app has had up to 15 s of its time
 * to show one; [what] names it when none comes.
 */
private fun Activity.shown(what: String, matches: (View) -> Boolean): View {
    var found: View? = null
    AppHost.idleUntil { found = windows().firstNotNullOfOrNull { window -> views(window).firstOrNull(matches) }; found != null }
    return found ?: throw AssertionError("no shown $what in ${texts()}")
}

private fun Activity.shownText(text: String) = shown("\"$text\"") { (it as? TextView)?.text?.toString() == text }

/** The view with [id], in the top window that has a shown one. */
fun <T : View> Activity.view(id: Int): T {
    @Suppress("UNCHECKED_CAST")
    return shown("view ${resources.getResourceEntryName(id)}") { it.id == id } as T
}

/** Asserts that [read] gives [expected] once the app has had up to 15 s of its time to get there. */
fun <T> assertSoon(expected: T, read: () -> T) {
    AppHost.idleUntil { read() == expected }
    org.junit.Assert.assertEquals(expected, read())
}

fun Activity.type(id: Int, text: String) {
    view<EditText>(id).setText(text)
    AppHost.idle(100)
}

/** Presses the view with [id] once it is shown and enabled (as a user can only then). */
fun Activity.press(id: Int) {
    shown("enabled view ${resources.getResourceEntryName(id)}") { it.id == id && it.isEnabled }.performClick()
    AppHost.idle()
}

/** Presses the shown view with this text (or the clickable view holding it), top window first. */
fun Activity.press(text: String) {
    var view: View? = shownText(text)
    while (view != null && !view.isClickable && view.parent !is AdapterView<*>) view = view.parent as? View
    val list = view!!.parent as? AdapterView<*>
    // A list's row is picked through its list, as a tap on it would.
    if (list != null) list.performItemClick(view, list.getPositionForView(view), 0) else view.performClick()
    AppHost.idle()
}

/** Presses the [part] (the view taking the row's clicks) of the shown list row that shows [text]. */
fun Activity.pressRow(text: String, part: Int) {
    var row = shownText(text)
    while (row.parent !is androidx.recyclerview.widget.RecyclerView) row = row.parent as View
    row.findViewById<View>(part).performClick()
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
    val main = home(standIns)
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
fun login(standIns: StandIns, phone: String = "3331234567", password: String = "Password1", welcome: Activity = AppHost.start()): MainActivity {
    val login = askLoginCode(phone, password, welcome)
    login.typeSmsCode(standIns, phone)
    login.press("Not now")
    AppHost.follow()
    return mainScreen()!!
}

/** Logs in (see [login]) and closes the priority messages shown over the main screen; returns it. */
fun home(standIns: StandIns): MainActivity {
    login(standIns)
    return AppHost.back() as MainActivity
}

/**
 * Taps the card ending in [number] in the home carousel (its items show only the card's picture)
 * until home shows it as the selected card and keeps it (home may still settle on a card of its
 * own choosing as its list loads).
 */
fun MainActivity.pickCard(number: String) {
    val carousel = view<androidx.recyclerview.widget.RecyclerView>(com.kreosoft.tpay.R.id.cardRecyclerView)
    val cards = { (carousel.adapter as app.cards.ui.CardAdapter).cards }
    val selected = { textsOf(com.kreosoft.tpay.R.id.cardNumber) == listOf(number) }
    AppHost.idleUntil { cards().any { it.shortNumber == number } }
    repeat(3) {
        carousel.findViewHolderForAdapterPosition(cards().indexOfFirst { it.shortNumber == number })?.itemView?.performClick()
        if (AppHost.idleUntil { selected() }) {
            AppHost.idle(1000)
            if (selected()) return
        }
    }
    throw AssertionError("card $number not selected: ${texts()}")
}

/** Presses the navigation (up) button of the top window's toolbar. */
fun Activity.up() {
    views(view<androidx.appcompat.widget.Toolbar>(com.kreosoft.tpay.R.id.toolbar)).first { it is android.widget.ImageButton }.performClick()
    AppHost.idle()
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
