// Stand-in for the SCA SDK (the real one can't be had): thrown when an SDK task or operation is
// cancelled while something waits for it.
package tasks;

public class CancellationException2 extends java.util.concurrent.CancellationException {

    public CancellationException2() {
    }

    public CancellationException2(String message) {
        super(message);
    }

    public CancellationException2(Throwable cause) {
        initCause(cause);
    }
}
