package sm.bkn301.tpay.session.changepassword

import app.biometric.SecretManager
import app.session.AuthApi
import app.session.ui.BaseViewModel
import app.state.StateAccessor
import io.state.LoadState
import kotlinx.coroutines.flow.MutableStateFlow

class ChangePasswordViewModel(
    val sessionManager: AuthApi,
    val secretManager: SecretManager<String>,
    private val savedStateHandle: StateAccessor,
) : BaseViewModel() {

    /**
     * Null until a request starts; after that it holds the request's LoadState.
     */
    val changeResult: MutableStateFlow<LoadState<Unit>?> = MutableStateFlow(null)

    val otpResult: MutableStateFlow<LoadState<Unit>?> = MutableStateFlow(null)

    val errorMessage: MutableStateFlow<LoadState<String>?> = MutableStateFlow(null)

    val loading: MutableStateFlow<Boolean> = MutableStateFlow(false)

    private fun saveRefreshToken(value: String) {
        // Stored under "refreshToken"; anything reading it back must use the same key.
        savedStateHandle.set("refreshToken", value)
    }

}
