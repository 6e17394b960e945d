// Part of the SCA SDK stand-in (the real SDK can't be had): the engine's retry policy (the number of
// attempts); the engine also holds it as its clock.
package retry;

public class RetryPolicy {
    public final int attempts;

    public RetryPolicy(int attempts) {
        this.attempts = attempts;
    }
}
