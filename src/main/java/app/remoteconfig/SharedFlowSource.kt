package app.remoteconfig

import kotlinx.coroutines.flow.FlowCollector

/**
 * Takes the signal that the push token changed (a Unit per change) and uploads the token to the
 * bank.
 */
interface SharedFlowSource : FlowCollector<Unit>
