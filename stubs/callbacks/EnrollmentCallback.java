// Part of the SCA SDK stand-in (the real SDK can't be had): what an OTP challenge's CombinedRequestTask
// is given as its callback and its logger; the task keeps nothing of either.
package callbacks;

import app.enrollment.EnrollmentHolder;
import app.enrollment.EnrollmentImpl;

import logging.TaskLogger;

import network.HttpHandler;

import remote.task.CombinedRequestTask;

public class EnrollmentCallback implements CombinedRequestTask.Callback, TaskLogger {

    public EnrollmentCallback(EnrollmentImpl enrollment, HttpHandler http, String challengeRef) {
    }

    public EnrollmentCallback(EnrollmentImpl enrollment, EnrollmentHolder holder, HttpHandler http) {
    }
}
