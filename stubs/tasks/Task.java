// Stand-in for the SCA SDK (the real one can't be had): a command the SDK hands to the app's
// CommandHandler, and the events it reports on the task's queue.
package tasks;

import app.api.Cancellable;
import errors.ErrorDetail;

public interface Task<CommandData, ResultType> extends Cancellable {

    enum Status { SUCCESS, ERROR, CANCELLED }

    class Event {
        public final Status status;
        /** Set for ERROR: what went wrong with the answer the app gave. */
        public final ErrorDetail error;

        public Event(Status status, ErrorDetail error) {
            this.status = status;
            this.error = error;
        }
    }
}
