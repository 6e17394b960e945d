/*
 * Checked exception whose message is set only when type is 1, otherwise null.
 */
package app.data.repository;

public final class SdkNotRegisteredException extends Exception {
    public SdkNotRegisteredException(int type) {
        super(type != 1 ? null : "SCA OOB SDK not registered");
    }
}
