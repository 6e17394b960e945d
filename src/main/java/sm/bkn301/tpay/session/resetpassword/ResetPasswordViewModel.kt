package sm.bkn301.tpay.session.resetpassword

import app.session.ui.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import io.state.LoadState
import app.session.AuthApi
import app.state.StateAccessor

/**
 * State shared by the activity and both fragments through the activity scope.
 */
class ResetPasswordViewModel(
    internal val sessionManager: AuthApi,
    internal val savedStateHandle: StateAccessor
) : BaseViewModel() {

    /**
     * Null means no request has started yet.
     */
    internal val resetState = MutableStateFlow<LoadState<Unit>?>(null)
    internal val otpState = MutableStateFlow<LoadState<Unit>?>(null)
    internal val messageState = MutableStateFlow<LoadState<String>?>(null)

    companion object {

        // Stored under "refreshToken"; readers must use the same key.
        internal fun ResetPasswordViewModel.saveRefreshToken(refreshToken: String) {
            savedStateHandle["refreshToken"] = refreshToken
        }
    }
}
