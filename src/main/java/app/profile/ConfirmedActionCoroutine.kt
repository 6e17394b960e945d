package app.profile

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import sm.bkn301.tpay.profile.ProfileViewModel

/**
 * The confirmed logout: ends the session (the screens then go back to the welcome screen); a
 * failure is shown. Loading ends either way.
 */
internal class ConfirmedActionCoroutine(
    private val viewModel: ProfileViewModel,
    completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.logoutUseCase(Unit).onFailure { viewModel.error.value = it }
        viewModel.loading.value = false
    }
}
