/*
 * Command task with no result value whose request carries a string map.
 */
package remote.task;

import app.async.CommandTask;

import java.util.Map;
import java.util.concurrent.Executor;

public class MapRequestTask extends CommandTask<MapRequestTask.Request, Void> {

    public interface Listener {
    }


    public MapRequestTask(Executor defaultExecutor, Request request, Listener listener) {
        super(request, defaultExecutor);
    }

    public static class Request {

        final public Map<String, String> params;

        /**
         * Only the event map is kept, as params, stored by reference.
         */
        public Request(String registrationId, Map<String, String> event) {
            this.params = event;
        }

    }

}
