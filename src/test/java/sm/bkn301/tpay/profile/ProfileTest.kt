/*
 * Opens the profile via openProfile and checks its settings. Contact us and Privacy policy start
 * outside activities, read back from Robolectric's record of started activities. Hide inactive
 * cards changes what the carousel holds after a relogin, and a language switch redraws the screens
 * and back again. scrollSettings brings the lower items into view.
 */
package sm.bkn301.tpay.profile

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.kreosoft.tpay.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import start.AppTest
import start.AppHost
import start.openProfile
import start.press
import start.reloginWith
import start.shows
import start.texts
import start.view

/**
 * The profile's settings, each doing what it says.
 */
class ProfileTest : AppTest() {
    @Test
    fun theSettingsAreListedAndContactUsAndPrivacyOpenMailAndTheBrowser() {
        val main = openProfile(standIns)
        main.press("Contact us")
        // The mail intent sits inside the started intent's EXTRA_INTENT. Only the part of its data
        // before any ? query is compared.
        val mail = started().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SENDTO to "support@bank-app.example", mail.action to mail.data!!.schemeSpecificPart.substringBefore("?"))
        main.press("Privacy policy")
        assertEquals(Uri.parse("https://bank-app.example/privacy-policy/"), started().data)

        // Texts at the top of the list plus those after scrolling, so the lower settings are
        // counted too.
        val shown = main.texts() + main.scrollSettings().texts()
        val settings = listOf("Change password", "Privacy policy", "Contact us", "Language", "Hide inactive cards", "Biometric unlock", "Version 3.0.8")
        assertTrue(shown.containsAll(settings))
    }

    @Test
    fun theInactiveCardShowsOnceInactiveCardsAreNoLongerHidden() {
        val main = openProfile(standIns)
        main.scrollSettings().press("Hide inactive cards")
        // The home screen's next load of the cards has the inactive one too (the carousel held two),
        // under the priority messages it opens.
        reloginWith("Password1")
        val home = AppHost.back()
        assertTrue(AppHost.idleUntil { home.view<RecyclerView>(R.id.cardRecyclerView).adapter?.itemCount == 3 })
    }

    @Test
    fun italianPickedShowsTheScreensInItalianAndEnglishPickedThenBringsThemBack() {
        val main = openProfile(standIns)
        main.press("Language")
        main.press("Italiano")
        // applyAppLocales returns the recreated screen, which must now answer to the Italian
        // label.
        val italian = AppHost.applyAppLocales()
        italian.press("Lingua")
        italian.press("English")
        AppHost.applyAppLocales()
        // After switching back to English, a fresh start must show the English relogin text.
        assertTrue(AppHost.restart().shows("Not you?"))
    }

    /** The settings list is taller than the screen: the user scrolls to its end. */
    private fun Activity.scrollSettings(): Activity {
        view<RecyclerView>(R.id.settings_recycler_view).scrollToPosition(5)
        AppHost.idle()
        return this
    }

    /**
     * Each call takes the next activity start Robolectric recorded, so calls must follow the
     * presses in the same order.
     */
    private fun started(): Intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
}
