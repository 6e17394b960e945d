/*
 * Handles commands for an AppCompatActivity host. Map commands go to the activation view model's
 * onRegistration. Authentication commands are either answered with respond(null) in mode 1 or
 * shown in a BiometricPrompt whose callback receives this handler. A command that arrives while
 * resumed is false is stored as the single pendingAction and re-run on the next ON_RESUME. The
 * constructor also collects the activation repository's status flow into ActivationStateListener,
 * which can start registration. Each authentication command gets a MainActivityEventListener
 * subscription, which dispose cancels.
 */
package sm.bkn301.tpay.sca.handler

import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

import events.Subscription

import handling.BiometricCallback
import handling.CommandHandler

import java.util.concurrent.Executor
import java.util.concurrent.Executors

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

import sm.bkn301.tpay.sca.activation.SiaActivationViewModel
import app.sca.activation.onRegistration

import status.MainActivityEventListener

import task.AuthenticationTask
import remote.task.CombinedRequestTask
import remote.task.MapRequestTask
import remote.task.MapTask
import remote.task.SimpleRequestTask

public class SBMainActivityHandler : CommandHandler {

    @JvmField
    public val activity: AppCompatActivity

    /**
     * The view model is resolved lazily from the activity's ViewModelStore, so this handler shares
     * the activity-scoped SiaActivationViewModel with anything else that requests it from the same
     * activity.
     */
    @JvmField
    public val viewModel: Lazy<SiaActivationViewModel>

    @JvmField
    public var resumed: Boolean

    @JvmField
    public val subscriptions: MutableList<Subscription>

    // Command deferred until the activity is resumed again
    @JvmField
    public var pendingAction: Runnable? = null

    /**
     * Holds the latest authentication command handled while resumed. It is set before either
     * respond or the prompt runs.
     */
    @JvmField
    public var pendingCommand: AuthenticationTask? = null

    public constructor(activity: AppCompatActivity) {
        this.activity = activity
        subscriptions = ArrayList()
        viewModel = ViewModelLazy(SiaActivationViewModel::class, { activity.viewModelStore }, { activity.defaultViewModelProviderFactory }, { activity.defaultViewModelCreationExtras })
        val lifecycle = activity.lifecycle
        resumed = lifecycle.currentState >= Lifecycle.State.CREATED
        // The block runs in the activity's lifecycleScope, so the collection ends when the
        // activity is destroyed.
        activity.lifecycleScope.launchWhenCreated {
            val value = viewModel.value
            val state = value.activationRepository.statusFlow()
            // stateIn runs in the view model's scope with WhileSubscribed(5000), which keeps the
            // upstream alive for 5 seconds after the last collector stops. Its initial null
            // reaches the listener, which ignores it.
            state.stateIn(value.viewModelScope, SharingStarted.WhileSubscribed(5000), null)
                .collect(ActivationStateListener(this@SBMainActivityHandler))
        }
        lifecycle.addObserver(object : LifecycleObserver {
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
                pendingAction = null
            }
        })
    }

    public override fun handleMap(command: MapTask) {
        if (!resumed) {
            // Only one deferred command is held; a later call while paused overwrites an earlier
            // one.
            pendingAction = Runnable { handleMap(command) }
            return
        }
        val value = viewModel.value
        value.onRegistration(command)
    }

    public override fun handleAuthentication(command: AuthenticationTask) {
        if (!resumed) {
            pendingAction = Runnable { handleAuthentication(command) }
            return
        }
        pendingCommand = command
        if (command.parameters.mode == 1) {
            command.respond(null)
        } else {
            pendingCommand = command
            // The prompt's callbacks run on the shared single-thread backgroundExecutor, not on
            // the main thread.
            val prompt = BiometricPrompt(activity, backgroundExecutor, BiometricCallback(this))
            val info = command.parameters
            // Placeholder texts are used when the command's parameters leave the title or
            // description null.
            var title = info.title
            if (title == null) {
                title = "Title"
            }
            var description = info.description
            if (description == null) {
                description = "Description"
            }
            val builder = BiometricPrompt.PromptInfo.Builder()
            builder.setTitle(title)
            builder.setDescription(description)
            builder.setAllowedAuthenticators(33023)
            prompt.authenticate(builder.build())
        }
        // The subscription is added for both branches, including mode 1, where respond has already
        // been called.
        val subscription = command.events.subscribe(MainActivityEventListener(this))
        subscriptions.add(subscription)
    }

    public override fun handleMapRequest(command: MapRequestTask) {
    }

    public override fun handleSimpleRequest(command: SimpleRequestTask) {
    }

    public override fun handleCombinedRequest(command: CombinedRequestTask) {
    }

    public override fun dispose() {
        // Cancels all subscriptions and empties the list, so calling dispose again does nothing.
        subscriptions.forEach {
            it.cancel()
        }
        subscriptions.clear()
    }

    public override fun toString(): String {
        return StringBuilder("SBMainActivityHandler(").append(this.activity.javaClass.getName()).append(')').toString()
    }

    public companion object {

        /**
         * One executor is shared by every instance of this handler. With a single thread, prompt
         * callbacks run one at a time in the order they are submitted.
         */
        @JvmField
        public val backgroundExecutor: Executor = Executors.newSingleThreadExecutor()
    }
}
