/*
 * Holds reset flow state shared by the activity and both fragments: the auth API, a state accessor
 * and two nullable load-state flows. onSuccess sets otpState to success, and saveRefreshToken
 * writes a token into the state accessor under refreshToken.
 */
package sm.bkn301.tpay.session.resetpassword

import app.session.ui.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import io.state.LoadState
import app.session.AuthApi
import app.state.StateAccessor

@HiltViewModel
class ResetPasswordViewModel @Inject constructor(
    internal val sessionManager: AuthApi,
    @JvmField val savedStateHandle: StateAccessor
) : BaseViewModel() {

    /**
     * Null means no request has run yet, which is distinct from any LoadState value.
     */
    @JvmField val resetState = MutableStateFlow<LoadState<Unit>?>(null)
    @JvmField val messageState = MutableStateFlow<LoadState<String>?>(null)

    /**
     * The reset request was accepted and the bank sent an OTP.
     */
    internal fun onSuccess() {
        otpState.value = LoadState.Success(Unit)
    }

    companion object {

        internal fun ResetPasswordViewModel.saveRefreshToken(refreshToken: String) {
            savedStateHandle["refreshToken"] = refreshToken
        }
    }
}
