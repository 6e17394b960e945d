// Stand-in for the SCA SDK (the real one can't be had): the SDK asks the app to authenticate the
// user before it goes on (e.g. before it signs a confirmation). The app answers with respond();
// the outcome comes as events (SUCCESS once the SDK has gone on, CANCELLED if it gave up).
package task;

import app.async.CommandTask;

import java.util.concurrent.Executor;

import signals.EventQueue;
import tasks.Task;

public class AuthenticationTask extends CommandTask<AuthenticationTask.Parameters, Object> {

    public static class Parameters {
        /** 1: no user interaction is needed; any other value: the user has to authenticate. */
        public final int mode;
        public final String title;
        public final String description;

        public Parameters(int mode, String title, String description) {
            this.mode = mode;
            this.title = title;
            this.description = description;
        }
    }

    public AuthenticationTask(Parameters parameters, Executor executor) {
        super(parameters, executor);
    }

    public Parameters getParameters() {
        return commandData;
    }

    public EventQueue<Task.Event> getEvents() {
        return resultQueue;
    }

    /** The user is authenticated; response is what the app's prompt gave, or null. */
    public void respond(Object response) {
        setResult(response);
    }
}
