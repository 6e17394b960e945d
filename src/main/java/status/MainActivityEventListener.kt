package status

import logging.AppLogger
import signals.EventQueue
import sm.bkn301.tpay.sca.handler.SBMainActivityHandler
import tasks.Task

/**
 * Follows the authentication command SBMainActivityHandler is answering; once the SDK reports its
 * outcome the command is no longer pending.
 */
class MainActivityEventListener(
    private val handler: SBMainActivityHandler,
) : EventQueue.Listener<Task.Event> {

    override fun onEvent(event: Task.Event) {
        AppLogger.d("$handler: authentication ${event.status}")
        handler.pendingCommand = null
    }
}
