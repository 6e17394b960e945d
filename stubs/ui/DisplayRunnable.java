// Part of the SCA SDK stand-in (the real SDK can't be had): shows the app what an enrollment waits
// for, on the enrollment's executor: a task goes to the app's CommandHandler (DispatchTask.dispatch),
// a one-time code (TextPayload) to its OtpListener.
package ui;

import app.enrollment.EnrollmentImpl;
import app.tpay.core.DispatchTask;

import model.TextPayload;

import remote.task.CombinedRequestTask;
import remote.task.MapRequestTask;
import remote.task.MapTask;
import remote.task.SimpleRequestTask;

public class DisplayRunnable implements Runnable {
    public final EnrollmentImpl enrollment;
    public final DispatchTask task;
    public final TextPayload code;

    private DisplayRunnable(EnrollmentImpl enrollment, DispatchTask task, TextPayload code) {
        this.enrollment = enrollment;
        this.task = task;
        this.code = code;
    }

    public DisplayRunnable(EnrollmentImpl enrollment, MapTask task) {
        this(enrollment, new DispatchTask(task), null);
    }

    public DisplayRunnable(EnrollmentImpl enrollment, MapRequestTask task) {
        this(enrollment, new DispatchTask(task), null);
    }

    public DisplayRunnable(EnrollmentImpl enrollment, SimpleRequestTask task) {
        this(enrollment, new DispatchTask(task), null);
    }

    public DisplayRunnable(EnrollmentImpl enrollment, CombinedRequestTask task) {
        this(enrollment, new DispatchTask(task), null);
    }

    public DisplayRunnable(EnrollmentImpl enrollment, TextPayload code) {
        this(enrollment, null, code);
    }

    @Override
    public void run() {
        if (code != null) {
            enrollment.config.otpListener.onOtp(code.text);
        } else {
            task.dispatch(enrollment.config.handler);
        }
    }
}
