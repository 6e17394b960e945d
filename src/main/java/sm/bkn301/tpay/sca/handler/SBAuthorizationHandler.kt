/*
 * Handles authentication commands for a Fragment host. A command that arrives while the fragment
 * is not resumed is stored and replayed on the next ON_RESUME. A resumed command in mode 1, or any
 * command while shouldReject is set, is answered with respond(null). The rest get an
 * AuthorizationEventListener subscription, which is kept in subscriptions until dispose cancels
 * it. The map, simple and combined request handlers do nothing.
 */
package sm.bkn301.tpay.sca.handler

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import events.Subscription

import handling.AuthorizationEventListener
import handling.CommandHandler

import task.AuthenticationTask
import remote.task.CombinedRequestTask
import remote.task.MapRequestTask
import remote.task.MapTask
import remote.task.SimpleRequestTask

public class SBAuthorizationHandler : CommandHandler {

    // Command deferred until the host is resumed again
    @JvmField
    public var pendingAction: Runnable? = null

    /**
     * While this is true, every resumed authentication command that is not in mode 1 is answered
     * with null instead of being subscribed.
     */
    @JvmField
    public var shouldReject: Boolean = false

    @JvmField
    public val activity: Fragment

    @JvmField
    public val subscriptions: MutableList<Subscription>

    @JvmField
    public var resumed: Boolean

    public constructor(activity: Fragment) {
        this.activity = activity
        subscriptions = ArrayList()
        // Starting from the current lifecycle state means a handler created after onResume does
        // not wait for a resume that has already happened.
        resumed = activity.lifecycle.currentState >= Lifecycle.State.RESUMED
        activity.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            public fun onPause() {
                resumed = false
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            public fun onResume() {
                resumed = true
                val action = pendingAction
                if (action != null) {
                    action.run()
                }
                // The slot is cleared after running, so each deferred command is replayed at most
                // once.
                pendingAction = null
            }
        })
    }

    public override fun handleAuthentication(command: AuthenticationTask) {
        if (!resumed) {
            // Only one deferred command is kept. A second call while paused replaces the first,
            // and the first is never handled.
            pendingAction = Runnable { handleAuthentication(command) }
            return
        }
        if (command.parameters.mode == 1) {
            command.respond(null)
            return
        }
        if (shouldReject) {
            command.respond(null)
            return
        }
        // The subscription is stored so that dispose can cancel it later.
        val subscription = command.events.subscribe(AuthorizationEventListener(this, command))
        subscriptions.add(subscription)
    }

    public override fun handleMapRequest(command: MapRequestTask) {
    }

    public override fun handleMap(command: MapTask) {
    }

    public override fun handleSimpleRequest(command: SimpleRequestTask) {
    }

    public override fun handleCombinedRequest(command: CombinedRequestTask) {
    }

    public override fun dispose() {
        // dispose cancels every subscription and empties the list, so a second call finds nothing
        // to cancel.
        subscriptions.forEach {
            it.cancel()
        }
        subscriptions.clear()
    }

    public override fun toString(): String {
        return StringBuilder("SBPaymentHandler(").append(this.activity.javaClass.getName()).append(')').toString()
    }
}
