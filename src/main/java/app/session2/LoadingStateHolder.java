/*
 * Holds a loading flag as a state flow that starts false; getFlag returns that same flow, so
 * writers and readers share one value.
 */
package app.session2;

import config.flags.FlagSource;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class LoadingStateHolder implements FlagSource {

    public final MutableStateFlow<Boolean> loading = StateFlowKt.MutableStateFlow(false);

    @Override
    public MutableStateFlow<Boolean> getFlag() {
        return loading;
    }
}
