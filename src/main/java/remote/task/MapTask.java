/*
 * Command task that takes a string map as its request and returns a map result. The result copies
 * its input, while the request keeps the caller's map itself.
 */
package remote.task;

import app.async.CommandTask;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class MapTask extends CommandTask<MapTask.Request, MapTask.Result> {

    /**
     * Map of request keys and values
     */
    public static class Request {
        public final Map<String, String> params;

        public Request(Map<String, String> params) {
            // Stored by reference, so later changes to the caller's map show through.
            this.params = params;
        }
    }

    /**
     * Copy of the resulting keys and values
     */
    public static class Result {
        public final Map<String, String> values;

        public Result(Map<String, String> values) {
            // The copy keeps the source's iteration order and is unaffected by later changes to
            // the argument.
            this.values = new LinkedHashMap<>(values);
        }
    }

    public MapTask(Request command, Executor dataStoreExecutor) {
        super(command, dataStoreExecutor);
    }

}
