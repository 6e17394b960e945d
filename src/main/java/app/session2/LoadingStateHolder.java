package app.session2;

import config.flags.FlagSource;
import app.flow.MutableStateFlow;
import flow.StateFlows;

public final class LoadingStateHolder implements FlagSource {

    /**
     * Starts as false, and the same flow is returned as the flag.
     */
    public final MutableStateFlow<Boolean> loading = StateFlows.create(false);

    @Override
    public MutableStateFlow<Boolean> getFlag() {
        return loading;
    }
}
