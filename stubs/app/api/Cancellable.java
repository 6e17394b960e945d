// Stand-in for the SCA SDK (the real one can't be had): what a running SDK operation can be
// cancelled through (SbSdk.register's result, the engine's CallTracker, every task).
package app.api;

public interface Cancellable {
    void cancel();
}
