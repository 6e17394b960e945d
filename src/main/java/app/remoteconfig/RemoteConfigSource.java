package app.remoteconfig;

import app.flow.ReadOnlyStateFlow;

import sm.bkn301.tpay.firebase.RemoteConfigData;

public interface RemoteConfigSource {
    /**
     * Read-only view. Its value is null until the first load completes.
     */
    ReadOnlyStateFlow<RemoteConfigData> getConfig();
}
