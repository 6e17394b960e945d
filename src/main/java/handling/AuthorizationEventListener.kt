package handling

import logging.AppLogger
import signals.EventQueue
import sm.bkn301.tpay.sca.handler.SBAuthorizationHandler
import task.AuthenticationTask
import tasks.Task

/**
 * Follows an authentication command on the authorization screen: when the SDK refuses the answer
 * (ERROR), the command is given up, so the confirmation fails instead of waiting.
 */
class AuthorizationEventListener(
    private val handler: SBAuthorizationHandler,
    private val command: AuthenticationTask,
) : EventQueue.Listener<Task.Event> {

    override fun onEvent(event: Task.Event) {
        AppLogger.d("$handler: authentication ${event.status}")
        if (event.status == Task.Status.ERROR) {
            command.cancel()
        }
    }
}
