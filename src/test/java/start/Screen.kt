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
    while (view != null && !view.isClickable) view = view.parent as? View
    view!!.performClick()
    AppHost.idle()
}

/** Presses the [part] (the view taking the row's clicks) of the shown list row that shows [text]. */
fun Activity.pressRow(text: String, part: Int) {
    var row = shownText(text)
    while (row.parent !is androidx.recyclerview.widget.RecyclerView) row = row.parent as View
    row.findViewById<View>(part).performClick()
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

/** Logs in (see [login]) and closes the priority messages shown over the main screen; returns it. */
fun home(standIns: StandIns): MainActivity {
    login(standIns)
    AppHost.running.last().get().finish()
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
