package app.session.ui

import androidx.lifecycle.ViewModel
import io.state.LoadState
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Base of the view models behind an OTP screen (BaseOtpFragment).
 */
abstract class BaseViewModel : ViewModel() {
    /**
     * State of the last request for a new OTP code; null until one is asked for.
     */
    @JvmField
    val otpState = MutableStateFlow<LoadState<Unit>?>(null)
}
