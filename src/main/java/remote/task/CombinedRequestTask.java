/*
 * Command task carrying a request map and producing a one-time code result. The constructor passes
 * only the command and mainExecutor to CommandTask.
 */
package remote.task;

import logging.TaskLogger;

import app.async.CommandTask;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class CombinedRequestTask extends CommandTask<CombinedRequestTask.Request, CombinedRequestTask.Result> {

    public interface Callback {

    }

    public CombinedRequestTask(Request command, Callback callback, Executor mainExecutor, TaskLogger logger) {
        super(command, mainExecutor);
        Executors.newSingleThreadExecutor();
    }
    public static class Request {
        public final Map<String, String> params;

        /**
         * Only the map argument is kept, as params.
         */
        public Request(String serverUrl, String senderId, Map<String, String> moduleNames) {
            this.params = moduleNames;
        }
    }

    /**
     * Holds the single string value produced by the task.
     */
    public static class Result {
        /** The one-time code the user entered. */
        public final String otp;

        public Result(String otp) {
            this.otp = otp;
        }
    }


}
