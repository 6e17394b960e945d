// Part of the SCA SDK stand-in (the real SDK can't be had): shows the app what an enrollment waits
// for, on the enrollment's executor: a task goes to the app's CommandHandler, a one-time code
// (TextPayload) to its OtpListener.
package ui;

import app.enrollment.EnrollmentImpl;

import handling.CommandHandler;

import model.TextPayload;

import remote.task.CombinedRequestTask;
import remote.task.MapRequestTask;
import remote.task.MapTask;
import remote.task.SimpleRequestTask;

public class DisplayRunnable implements Runnable {
    public final EnrollmentImpl enrollment;
    public final Object payload;

    public DisplayRunnable(EnrollmentImpl enrollment, Object payload) {
        this.enrollment = enrollment;
        this.payload = payload;
    }

    @Override
    public void run() {
        CommandHandler handler = enrollment.config.handler;
        if (payload instanceof TextPayload) {
            enrollment.config.otpListener.onOtp(((TextPayload) payload).text);
        } else if (payload instanceof CombinedRequestTask) {
            handler.handleCombinedRequest((CombinedRequestTask) payload);
        } else if (payload instanceof MapRequestTask) {
            handler.handleMapRequest((MapRequestTask) payload);
        } else if (payload instanceof MapTask) {
            handler.handleMap((MapTask) payload);
        } else {
            handler.handleSimpleRequest((SimpleRequestTask) payload);
        }
    }
}
