// Part of the SCA SDK stand-in (the real SDK can't be had): what the app gave the SDK for an
// enrollment: the handler its tasks are shown to and the listener told of each one-time code.
package core;

import handling.CommandHandler;

import otp.OtpListener;

public class EnrollmentConfig {
    public final CommandHandler handler;
    public final OtpListener otpListener;

    public EnrollmentConfig(CommandHandler handler, OtpListener otpListener) {
        this.handler = handler;
        this.otpListener = otpListener;
    }
}
