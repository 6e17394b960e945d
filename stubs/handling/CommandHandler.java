// Stand-in for the SCA SDK (the real one can't be had): what the app registers to answer the
// SDK's commands. The SDK calls these on the main thread; the app answers through the task
// (setResult, or respond for an AuthenticationTask). The wrapper holds it as its SbListener.
package handling;

import remote.task.CombinedRequestTask;
import remote.task.MapRequestTask;
import remote.task.MapTask;
import remote.task.SimpleRequestTask;
import task.AuthenticationTask;

public interface CommandHandler {

    void handleAuthentication(AuthenticationTask command);

    void handleMapRequest(MapRequestTask command);

    /** The SDK asks for the values of the keys in command.commandData.params. */
    void handleMap(MapTask command);

    void handleSimpleRequest(SimpleRequestTask command);

    void handleCombinedRequest(CombinedRequestTask command);

    /** Called when the handler is taken off the SDK: it lets go of what it subscribed to. */
    void dispose();
}
