/*
 * Reacts to activation status updates: when a START status arrives, it starts the registration
 * flow on the handler's activation view model. Every other status, including null, is ignored.
 */
package sm.bkn301.tpay.sca.handler

import kotlinx.coroutines.flow.FlowCollector

import app.sca.FetchStatus
import app.sca.activation.startRegistrationFlow

public class ActivationStateListener : FlowCollector<FetchStatus?> {

    @JvmField
    public val handler: SBMainActivityHandler

    public constructor(handler: SBMainActivityHandler) {
        this.handler = handler
    }

    public override suspend fun emit(value: FetchStatus?) {
        if (value == FetchStatus.START) {
            // Reading value creates the view model through the handler's lazy if it does not exist
            // yet.
            val viewModel = handler.viewModel.value
            viewModel.startRegistrationFlow()
        }
    }
}
