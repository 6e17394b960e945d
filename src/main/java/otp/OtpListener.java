package otp;

/**
 * Told of each one-time code received.
 */
public interface OtpListener {
    void onOtp(String otp);
}
