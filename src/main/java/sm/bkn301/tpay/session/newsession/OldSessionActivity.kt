/*
 * Shows a returning user's login screen and passes password input, button taps and incoming
 * intents to OldSessionViewModel, whose state flows drive the screen. The layout is bound by hand
 * into a CardDetailBinding, and the screen is held back from drawing until the view model reports
 * that login is required. At that point a circular reveal runs. Password edits go through a text
 * watcher to the view model. Button taps are sorted by view id, and the user name, error text,
 * loading indicator and login-button state follow flows collected over the activity's lifecycle.
 */
package sm.bkn301.tpay.session.newsession

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.session.coroutines.observeNavigationEvents
import app.state.revealCircle
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.kreosoft.tpay.R
import credentials.PasswordFiller
import app.ui.binding.CardDetailBinding
import errors.ErrorFormatter
import javax.inject.Inject
import screen.setFullScreen
import session.BaseSessionActivity
import sessionui.SessionActivityInjector
import sm.bkn301.tpay.MainActivity
import usecase.HandleSiaIntentUseCase

class OldSessionActivity : BaseSessionActivity() {

    @Inject
    lateinit var passwordFiller: PasswordFiller

    @Inject
    lateinit var sessionHelper: ErrorFormatter

    @Inject
    lateinit var handleSiaIntentUseCase: HandleSiaIntentUseCase

    lateinit var binding: CardDetailBinding

    val viewModel by viewModels<OldSessionViewModel>()

    /**
     * Set on the first inject() call so that later calls leave the dependencies already injected
     * into this instance as they are.
     */
    private var injected = false

    override fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as SessionActivityInjector).injectOldSessionActivity(this)
        }
    }

    /**
     * Reads the field's current text at call time, so the result is whatever the user has typed or
     * a fill has placed there.
     */
    override fun getPassword(): String =
        binding.passwordEditText.text.toString()

    /**
     * setText fires PasswordTextWatcher, which hands the new password to the view model before
     * performClick runs the login listener, so login sees the filled password.
     */
    override fun fillAndLogin(password: String) {
        binding.passwordEditText.setText(password)
        binding.login.performClick()
    }

    /**
     * The animate flag is not read; every call starts MainActivity with a fade in and fade out.
     */
    override fun goToMain(animate: Boolean) {
        startActivity(Intent(this, MainActivity::class.java))
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it is in place when the window and the views
        // are built.
        setTheme(R.style.Theme_BKN301_FullScreen)
        super.onCreate(savedInstanceState)
        setFullScreen()

        // Binds the layout by hand; a missing child view is reported by its resource name
        val view = layoutInflater.inflate(R.layout.old_session_activity, null, false)
        // missingId is moved ahead of each lookup, so if the chain stops early it names the view
        // that failed. For example, if login is absent, missingId is still R.id.login and the
        // exception reports that resource name.
        var missingId = R.id.biometric_prompt_action
        var inflatedBinding: CardDetailBinding? = null
        val biometricPromptAction = ViewBindings.findChildViewById(view, R.id.biometric_prompt_action) as ImageView?
        if (biometricPromptAction != null) {
            missingId = R.id.circle
            val circle: View? = ViewBindings.findChildViewById(view, R.id.circle)
            if (circle != null) {
                missingId = R.id.gradient
                val gradient: View? = ViewBindings.findChildViewById(view, R.id.gradient)
                if (gradient != null) {
                    missingId = R.id.login
                    val login = ViewBindings.findChildViewById(view, R.id.login) as Button?
                    if (login != null) {
                        missingId = R.id.login_layout
                        val loginLayout = ViewBindings.findChildViewById(view, R.id.login_layout) as LinearLayout?
                        if (loginLayout != null) {
                            missingId = R.id.logo
                            val logo = ViewBindings.findChildViewById(view, R.id.logo) as ImageView?
                            if (logo != null) {
                                missingId = R.id.not_you
                                val notYou = ViewBindings.findChildViewById(view, R.id.not_you) as Button?
                                if (notYou != null) {
                                    missingId = R.id.passwordEditText
                                    val passwordEditText =
                                        ViewBindings.findChildViewById(view, R.id.passwordEditText) as TextInputEditText?
                                    if (passwordEditText != null) {
                                        missingId = R.id.passwordInputLayout
                                        val passwordInputLayout =
                                            ViewBindings.findChildViewById(view, R.id.passwordInputLayout) as TextInputLayout?
                                        if (passwordInputLayout != null) {
                                            missingId = R.id.progress_bar
                                            val progressBar =
                                                ViewBindings.findChildViewById(view, R.id.progress_bar) as ProgressBar?
                                            if (progressBar != null) {
                                                missingId = R.id.user_name
                                                val userName =
                                                    ViewBindings.findChildViewById(view, R.id.user_name) as TextView?
                                                if (userName != null) {
                                                    // The root of the inflated layout must be a
                                                    // FrameLayout, or this cast throws.
                                                    inflatedBinding = CardDetailBinding(
                                                        view as FrameLayout,
                                                        biometricPromptAction,
                                                        circle,
                                                        gradient,
                                                        login,
                                                        loginLayout,
                                                        logo,
                                                        notYou,
                                                        passwordEditText,
                                                        passwordInputLayout,
                                                        progressBar,
                                                        userName
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // If any required child was missing, inflatedBinding is still null and the activity fails
        // here, before setContentView.
        binding = inflatedBinding
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        setContentView(view)

        val content = findViewById<View>(android.R.id.content)
        content.viewTreeObserver.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                // Returning false cancels each frame, so the content stays undrawn while
                // loginRequiredState is false. Once it turns true, the listener removes itself so
                // it runs only once, starts the reveal from gradient and circle, and lets drawing
                // go on.
                override fun onPreDraw(): Boolean {
                    return if (viewModel.loginRequiredState.value) {
                        content.viewTreeObserver.removeOnPreDrawListener(this)
                        revealCircle(this@OldSessionActivity, binding.gradient, binding.circle)
                        true
                    } else {
                        false
                    }
                }
            }
        )

        // Each clickable view gets its own ButtonClickListener, which picks its action from the
        // view id.
        binding.login.setOnClickListener(ButtonClickListener())
        binding.passwordEditText.addTextChangedListener(PasswordTextWatcher())
        // The watcher is attached before the saved password is set, so a prefilled password also
        // reaches viewModel.passwordChanged.
        passwordFiller.getSavedPassword()?.let { binding.passwordEditText.setText(it) }
        binding.biometricPromptAction.setOnClickListener(ButtonClickListener())
        binding.notYou.setOnClickListener(ButtonClickListener())

        // The biometric button is visible only when isBiometricAvailable() reports true; otherwise
        // it is removed from the layout.
        binding.biometricPromptAction.visibility =
            if (isBiometricAvailable()) View.VISIBLE else View.GONE

        // Collection is suspended while the activity is below STARTED, so the progress bar updates
        // only once the screen is started.
        lifecycleScope.launchWhenStarted {
            viewModel.loadingState.collect { loading ->
                binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
            }
        }
        lifecycleScope.launchWhenCreated {
            observeNavigationEvents()
        }
        lifecycleScope.launchWhenCreated {
            viewModel.loginEnabled.collect { binding.login.isEnabled = it }
        }
        lifecycleScope.launchWhenCreated {
            // A null error clears the field's error, and a non-null one is turned into text by
            // sessionHelper.
            viewModel.errors.collect { binding.passwordInputLayout.error = it?.let(sessionHelper::format) }
        }
        lifecycleScope.launchWhenCreated {
            viewModel.userName.collect { binding.userName.text = it }
        }

        // The launch intent is handled only on first creation. After recreation, for example on
        // rotation, savedInstanceState is non-null, so the same intent is not handled a second
        // time.
        if (savedInstanceState == null) {
            handleSiaIntentUseCase.handleIntent(intent)
        }
    }

    /**
     * Intents delivered to this running instance bypass onCreate, so they are handled here
     * instead.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleSiaIntentUseCase.handleIntent(intent)
    }

    private inner class ButtonClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            // A click on any view whose id is not listed here does nothing.
            when (view.id) {
                R.id.biometric_prompt_action -> {
                    // A decrypted password comes back through onPasswordDecrypted.
                    authenticateWithBiometrics()
                }
                R.id.login -> {
                    viewModel.login()
                }
                R.id.not_you -> {
                    viewModel.notYou()
                }
            }
        }
    }

    private inner class PasswordTextWatcher : TextWatcher {
        /**
         * Runs after every edit, whether typed by the user or set through setText, so the view
         * model always holds the current field text.
         */
        override fun afterTextChanged(s: Editable?) {
            viewModel.passwordChanged(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }
}
