package sm.bkn301.tpay.session.newsession

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cards.CardModelMappersKt.isUpdateRequired
import app.inject.RefreshSessionUseCase
import app.inject.ResetSessionUseCase
import app.inject.SessionSourceSwitch
import app.remoteconfig.RemoteConfigSource
import app.session.AuthApi
import app.session.coroutines.ExitSessionCoroutine
import app.session.coroutines.RefreshSessionCoroutine
import app.session.coroutines.SessionEvent
import app.session.coroutines.SessionTitle
import dagger.hilt.android.lifecycle.HiltViewModel
import io.state.ValueHolder
import java.util.Locale
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class OldSessionViewModel @Inject constructor(
    private val sessionManager: AuthApi,
    private val resetSessionUseCase: ResetSessionUseCase,
    val refreshSessionUseCase: RefreshSessionUseCase,
    @Named("exit") val exitUseCase: SessionSourceSwitch,
    private val firebaseRemoteConfigWrapper: RemoteConfigSource,
) : ViewModel() {

    /**
     * UI STATE — Loading
     * Stays true after a successful login or exit, while the screen is left.
     */
    val loading = MutableStateFlow(false)
    val loadingState: StateFlow<Boolean> = loading
    val progressState: StateFlow<Boolean> = loading

    /**
     * UI STATE — Errors
     */
    val error = MutableStateFlow<ValueHolder<Throwable>?>(null)
    val errors: Flow<Throwable?> = error.map { it?.value }

    /**
     * UI STATE — the password typed so far; login is possible once there is one and nothing runs.
     */
    private val password = MutableStateFlow("")
    val loginEnabled: Flow<Boolean> = combine(password, loading) { typed, busy -> typed.isNotEmpty() && !busy }

    /**
     * UI STATE — Last Error (Alias)
     */
    val lastError = error

    /**
     * UI STATE — Reset Completed
     * Becomes true once the session reset has run.
     */
    private val resetCompleted = MutableStateFlow(false)

    /**
     * UI STATE — Login Required
     * Indicates that a new login flow must be started.
     */
    private val loginRequired = MutableStateFlow(false)
    /**
     * Read-only view of loginRequired.
     */
    val loginRequiredState: StateFlow<Boolean> = loginRequired

    /**
     * SESSION TITLE
     * Builds a title-cased name from the session's display name.
     * Emits null when there is no session.
     */
    val title: StateFlow<SessionTitle?> = sessionManager.sessionState
        .map { session ->
            session?.let {
                // "  hELLO   wORLD " becomes "Hello   World". Repeated spaces split into empty
                // words that are kept, so the spacing survives. Casing follows the device locale.
                val normalizedTitle = it.displayName.trim()
                    .lowercase(Locale.getDefault())
                    .split(" ")
                    .joinToString(" ") { word ->
                        word.replaceFirstChar { char ->
                            if (char.isLowerCase()) char.titlecase(Locale.getDefault()) else char.toString()
                        }
                    }
                SessionTitle(normalizedTitle)
            }

        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = null
        )

    /**
     * NAVIGATION ACTIONS
     *
     * After reset completes:
     *  - If maintenance/update → OpenServerMessage
     *  - If user has no session → NavigateToWelcome
     *  - If user has session but no token → Trigger loginRequired = true
     *  - If user fully logged in → NavigateToMain
     */
    val navigationActions: StateFlow<SessionEvent?> = resetCompleted
        .filter { it }
        .flatMapLatest {
            // Emits only after both sources have produced a value, then again whenever either one
            // changes.
            combine(
                sessionManager.sessionState,
                firebaseRemoteConfigWrapper.getConfig().filterNotNull()
            ) { session, remoteConfig ->

                when {
                    // Maintenance or a required update blocks the app behind a server message
                    remoteConfig != null && (remoteConfig.isMaintenance
                            || isUpdateRequired(remoteConfig)) -> {
                        // This branch is checked first, so a server message wins even when there
                        // is no session or a token is present.
                        SessionEvent.OpenServerMessage(remoteConfig)
                    }

                    // No session → welcome navigation
                    session == null -> SessionEvent.NavigateToWelcome

                    // If token exists → user is fully authenticated
                    session.accessToken != null -> SessionEvent.NavigateToMain

                    // Session exists but token missing → request login
                    else -> {
                        // This side effect runs inside the combine transform, so it repeats on
                        // every emission that reaches this branch. Nothing shown sets it back to
                        // false.
                        loginRequired.value = true
                        // Null keeps navigationActions at its initial value; the screen reacts to
                        // loginRequiredState instead.
                        null
                    }
                }
            }
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = null
        )

    val userName: Flow<String?> = title.map { it?.text }

    /**
     * The events the screen navigates on (null, the initial value, is not one).
     */
    val navigationEvents: Flow<SessionEvent> = navigationActions.filterNotNull()

    fun passwordChanged(value: String) {
        password.value = value
    }

    fun login() {
        loading.value = true
        viewModelScope.launch { RefreshSessionCoroutine(this@OldSessionViewModel, password.value) }
    }

    /**
     * Ends the stored session; with none left the screen moves on to the welcome screen.
     */
    fun notYou() {
        loading.value = true
        viewModelScope.launch { ExitSessionCoroutine(this@OldSessionViewModel) }
    }

    /**
     * INIT — Resets the session when the view model is created.
     *
     * Flow:
     * 1) Run the reset use case
     * 2) Set resetCompleted = true
     */
    init {
        // resetCompleted flips only after emit returns, so navigationActions waits for the reset
        // to finish. If emit throws, it stays false and no navigation is ever produced.
        viewModelScope.launch { resetSessionUseCase.emit(Unit); resetCompleted.value = true; }
    }
}
