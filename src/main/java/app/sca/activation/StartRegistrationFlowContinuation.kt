/*
 * Launches registration in the view model's scope and stores the returned state as uiState.
 */
package app.sca.activation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import sm.bkn301.tpay.sca.activation.SiaActivationViewModel

/**
 * Starts a registration flow.
 */
fun SiaActivationViewModel.startRegistrationFlow() = viewModelScope.launch {
    uiState = activationRepository.startRegistration()
}
