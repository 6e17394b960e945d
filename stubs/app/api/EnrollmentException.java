// Part of the SCA SDK stand-in (the real SDK can't be had): an SCA server's refusal (or the engine's
// own error) as the I/O failure of the call that met it.
package app.api;

import app.error.ApiError;

import java.io.IOException;

public class EnrollmentException extends IOException {
    public final ApiError error;

    public EnrollmentException(ApiError error) {
        super("SCA error " + error.code + (error.description == null ? "" : ": " + error.description), error.cause);
        this.error = error;
    }
}
