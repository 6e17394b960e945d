/*
 * Fetches the access token in the view model's scope and gives it to the MapTask under
 * ACCESS_TOKEN. On failure it only prints the stack trace.
 */
package app.sca.activation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import remote.task.MapTask
import sm.bkn301.tpay.sca.activation.SiaActivationViewModel

fun SiaActivationViewModel.onRegistration(result: MapTask) = viewModelScope.launch {
    accessTokenUseCase
        .getAccessToken()
        .onSuccess {
            result.setResult(
                MapTask.Result(mutableMapOf("ACCESS_TOKEN" to it))
            )
        }
        .onFailure {
            it.printStackTrace()
        }
}
