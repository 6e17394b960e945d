/*
 * Command task with no result value whose request carries a string map.
 */
package remote.task;

import app.async.CommandTask;

import java.util.Map;
import java.util.concurrent.Executor;

public class SimpleRequestTask extends CommandTask<SimpleRequestTask.Request, Void> {

    public static class Request {
        final public Map<String, String> params;

        public Request(String registrationId, Map<String, String> params) {
            // Only the map is kept, as params; registrationId is not stored.
            this.params = params;
        }
    }

    public SimpleRequestTask(Request request, Executor executor) {

        super(request, executor);
    }

}
