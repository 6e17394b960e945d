// Stand-in for the SCA SDK (the real one can't be had): the engine's logger handed to a
// CombinedRequestTask, which keeps nothing of it.
package logging;

public interface TaskLogger {
}
