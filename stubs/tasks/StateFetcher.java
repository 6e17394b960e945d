// Part of the SCA SDK stand-in (the real SDK can't be had): the listener an e-mail link's
// MapRequestTask is given; the task keeps nothing of it.
package tasks;

import app.enrollment.EnrollmentImpl;

import network.HttpHandler;

import remote.task.MapRequestTask;

public class StateFetcher implements MapRequestTask.Listener {

    public StateFetcher(EnrollmentImpl enrollment, HttpHandler http) {
    }
}
