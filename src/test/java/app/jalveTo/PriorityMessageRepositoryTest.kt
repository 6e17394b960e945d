/*
 * Each test builds a fresh repository through repository(). It creates the notices model on the
 * default Firestore instance and idles the main looper, so that answer has arrived before the
 * model is wrapped with the read-state store and preferences. The language is written with
 * commit() before the repository is built. ids() blocks until the first Success state and returns
 * its message ids in order. The read-state store is one field, so a mark made through one
 * repository is seen by any later one in the same test.
 */
package app.jalveTo

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.prefs.BiometricsPreferences
import com.google.firebase.firestore.FirebaseFirestore
import io.state.LoadState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import notices.NoticesViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The priority messages of the Firestore stand-in's seed as the app shows them: only those for
 * this version, the user's language and today; a message read is dropped.
 */
@RunWith(RobolectricTestRunner::class)
class PriorityMessageRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val preferences = BiometricsPreferences(context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE))
    /**
     * Built from the context and kept for the whole test, so read marks outlive a single
     * repository instance.
     */
    private val readState = PreferencesReadStateManager(context)

    private fun repository(): PriorityMessageRepository {
        val notices = NoticesViewModel(FirebaseFirestore.getInstance())
        // The Firestore answer is delivered on the main thread.
        shadowOf(Looper.getMainLooper()).idle()
        return PriorityMessageRepositoryImpl(notices, readState, preferences)
    }

    /**
     * first suspends past Loading or any other state until a Success arrives, then only the ids
     * are compared, in the repository's order.
     */
    private fun PriorityMessageRepository.ids(hideRead: Boolean) = runBlocking {
        (getMessages(hideRead).first { it is LoadState.Success } as LoadState.Success).data.map { it.id }
    }

    @Test
    fun onlyMessagesForThisVersionLanguageAndTodayAreShown() {
        // commit writes synchronously, so the language is in place before the next repository is
        // built.
        preferences.preferences.edit().putString("language", "en").commit()
        assertEquals(listOf("maintenance-en", "online-payments-en"), repository().ids(hideRead = true))

        preferences.preferences.edit().putString("language", "it").commit()
        // After switching to Italian only the Italian message remains, so the list follows the
        // current language instead of accumulating.
        assertEquals(listOf("maintenance-it"), repository().ids(hideRead = true))
    }

    @Test
    fun aMessageMarkedReadIsDroppedWhenReadOnesAreHidden() {
        preferences.preferences.edit().putString("language", "en").commit()
        val repository = repository()
        val message = runBlocking { (repository.getMessages(true).first { it is LoadState.Success } as LoadState.Success).data.first() }

        // Marking the first shown message read hides only that one when hideRead is true. With
        // hideRead false both still come back in their original order.
        runBlocking { repository.markAsRead(message) }

        assertEquals(listOf("online-payments-en"), repository.ids(hideRead = true))
        assertEquals(listOf("maintenance-en", "online-payments-en"), repository.ids(hideRead = false))
    }
}
