/*
 * Watches Android networks that offer internet capability and reports overall connectivity to one
 * listener. The constructor registers its callback at once, so onAvailable and onLost can arrive
 * as soon as it returns. Each event rescans every known network and sends the listener one
 * boolean. isConnected answers the same question by polling, without notifying anyone, and
 * shutdown unregisters the callback; until then events keep arriving.
 */
package app.network2;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import x3.Intrinsics;

public final class NetworkConnectivityMonitor implements ConnectivityChecker {
    public final ConnectivityManager connectivityManager;
    public final ConnectivityChecker.ConnectivityListener listener;
    /**
     * Kept so shutdown can unregister the exact object that was registered.
     */
    public final ConnectivityManager.NetworkCallback networkCallback;

    public NetworkConnectivityMonitor(ConnectivityManager connectivityManager, ConnectivityChecker.ConnectivityListener connectivityListener) {
        this.connectivityManager = connectivityManager;
        this.listener = connectivityListener;
        // Both callbacks hand notifyConnectivity the changed network and a flag: true from
        // onAvailable, false from onLost.
        ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
            @Override // android.net.ConnectivityManager.NetworkCallback
            public void onAvailable(Network network) {
                Intrinsics.e(network, "network");
                NetworkConnectivityMonitor.notifyConnectivity(NetworkConnectivityMonitor.this, network, true);
            }

            @Override // android.net.ConnectivityManager.NetworkCallback
            public void onLost(Network network) {
                Intrinsics.e(network, "network");
                NetworkConnectivityMonitor.notifyConnectivity(NetworkConnectivityMonitor.this, network, false);
            }
        };
        this.networkCallback = callback;
        // 12 is NET_CAPABILITY_INTERNET
        connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().addCapability(12).build(), this.networkCallback);
    }

    // Tells the listener whether any network is connected, taking the changed network as available or not.
    public static final void notifyConnectivity(NetworkConnectivityMonitor networkConnectivityMonitor, Network network, boolean available) {
        boolean connected;
        // Rescans all networks instead of keeping state, so each report reflects the whole system
        // at that moment; an empty array gives false.
        Network[] allNetworks = networkConnectivityMonitor.connectivityManager.getAllNetworks();
        Intrinsics.d(allNetworks, "connectivityManager.allNetworks");
        int length = allNetworks.length;
        int index = 0;
        while (true) {
            if (index >= length) {
                connected = false;
                break;
            }
            Network candidate = allNetworks[index];
            // The changed network takes the callback's flag instead of a capability query, so a
            // network just lost counts as down even while it is still listed. Example: with
            // networks [A, B], onLost(A) gives false if B lacks internet and true if B has it.
            if (Intrinsics.a(candidate, network)) {
                connected = available;
            } else {
                Intrinsics.d(candidate, "it");
                // A changed network that is missing from the array is never matched, so its flag
                // is then ignored.
                connected = networkConnectivityMonitor.hasInternetCapability(candidate);
            }
            if (connected) {
                connected = true;
                break;
            }
            index++;
        }
        // Called on every event, even when the result equals the previous report.
        networkConnectivityMonitor.listener.onConnectivityChanged(connected);
    }

    public final boolean hasInternetCapability(Network network) {
        NetworkCapabilities networkCapabilities = this.connectivityManager.getNetworkCapabilities(network);
        // A network whose capabilities come back null, such as one the system no longer knows,
        // counts as not connected.
        return networkCapabilities != null && networkCapabilities.hasCapability(12);
    }

    @Override // app.network2.ConnectivityChecker
    public boolean isConnected() {
        Network[] allNetworks = this.connectivityManager.getAllNetworks();
        Intrinsics.d(allNetworks, "connectivityManager.allNetworks");
        int length = allNetworks.length;
        int index = 0;
        while (true) {
            if (index >= length) {
                return false;
            }
            Network network = allNetworks[index];
            Intrinsics.d(network, "it");
            if (hasInternetCapability(network)) {
                return true;
            }
            index++;
        }
    }

    @Override // app.network2.ConnectivityChecker
    public void shutdown() {
        this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
    }
}
