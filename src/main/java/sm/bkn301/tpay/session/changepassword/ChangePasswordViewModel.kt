/*
 * Holds the state shared by the activity and both fragments, plus the injected auth API, secret
 * manager and state accessor. Three nullable LoadState flows start at null, meaning no result yet,
 * and loading starts false. All four flows are public and mutable, so any holder can emit to them.
 */
package sm.bkn301.tpay.session.changepassword

import app.biometric.SecretManager
import app.session.AuthApi
import app.session.ui.BaseViewModel
import app.state.StateAccessor
import dagger.hilt.android.lifecycle.HiltViewModel
import io.state.LoadState
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow

@HiltViewModel
class ChangePasswordViewModel @Inject constructor(
    val sessionManager: AuthApi,
    val secretManager: SecretManager<String>,
    @JvmField val stateHandle: StateAccessor,
) : BaseViewModel() {

    @JvmField
    val changeResult: MutableStateFlow<LoadState<Unit>?> = MutableStateFlow(null)

    @JvmField
    val otpResult: MutableStateFlow<LoadState<Unit>?> = MutableStateFlow(null)

    @JvmField
    val errorMessage: MutableStateFlow<LoadState<Unit>?> = MutableStateFlow(null)

    val loading: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Writes the token into stateHandle under the fixed key "refreshToken", replacing any earlier
     * value.
     */
    fun saveRefreshToken(value: String) {
        stateHandle.set("refreshToken", value)
    }

}
