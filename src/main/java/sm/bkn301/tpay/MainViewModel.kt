package sm.bkn301.tpay

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.remoteconfig.SharedFlowSource
import app.sendFirebaseTokenCoroutine
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The main screen's view model: once the user is in, the push token is sent to the bank.
 */
@HiltViewModel
class MainViewModel @Inject constructor(
    val firebaseTokenSource: SharedFlowSource,
) : ViewModel() {

    init {
        viewModelScope.launch { sendFirebaseTokenCoroutine() }
    }
}
