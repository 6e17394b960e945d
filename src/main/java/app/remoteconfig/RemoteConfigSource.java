package app.remoteconfig;

import kotlinx.coroutines.flow.StateFlow;

import sm.bkn301.tpay.firebase.RemoteConfigData;

public interface RemoteConfigSource {
    /**
     * Read-only view. Its value is null until the first load completes.
     */
    StateFlow<RemoteConfigData> getConfig();
}
