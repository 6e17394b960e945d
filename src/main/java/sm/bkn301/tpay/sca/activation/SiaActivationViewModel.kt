package sm.bkn301.tpay.sca.activation

import androidx.lifecycle.ViewModel
import app.sca.ActivationRepository
import app.sca.activation.AccessTokenUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job

/**
 * Registers the SCA SDK from the main screen: SBMainActivityHandler starts the registration when
 * the status is START and answers the SDK's ACCESS_TOKEN request through [accessTokenUseCase].
 */
@HiltViewModel
class SiaActivationViewModel @Inject constructor(
    val activationRepository: ActivationRepository,
    val accessTokenUseCase: AccessTokenUseCase,
) : ViewModel() {

    /** The running registration, once started. */
    var uiState: Job? = null
}
