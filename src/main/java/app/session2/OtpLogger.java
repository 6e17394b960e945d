/*
 * Reacts to each received one-time code by writing a fixed debug message through the shared app
 * logger, without logging the code's value.
 */
package app.session2;

import android.app.NotificationManager;

import logging.AppLogger;

import androidx.core.app.NotificationCompat;

import otp.OtpListener;

public final class OtpLogger implements OtpListener {

    public OtpLogger(NotificationCompat.Builder builder, NotificationManager nm) {
    }

    @Override
    public void onOtp(String otp) {
        AppLogger.instance.d("OTP received");
    }
}
