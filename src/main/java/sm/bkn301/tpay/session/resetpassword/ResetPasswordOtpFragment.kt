/*
 * Runs the second step of the reset, where the user enters the OTP in a pin view and then a new
 * password and its confirmation. onCreateView checks fifteen required views and builds a
 * ResetPasswordOtpFragmentBinding, which lives until onDestroyView. onViewCreated attaches click
 * listeners with codes 0 and 1, a visibility toggle, text watchers for the pin, password and
 * confirmation, and two UI state collectors. setLoading and showError change the views to reflect
 * progress and failures, and the view model is the activity-scoped one shared with the rest of the
 * flow.
 */
package sm.bkn301.tpay.session.resetpassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import app.ui.binding.ResetPasswordOtpFragmentBinding
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.kreosoft.tpay.R
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings as ViewBindingUtils
import app.validation.PasswordValidator
import errors.ErrorFormatter
import extensions.getColorFromAttr
import javax.inject.Inject
import app.passwordui.PasswordVisibilityListener
import app.resetpassword.coroutines.ErrorClearingWatcher
import app.resetpassword.coroutines.InjectableResetPasswordOtpFragment
import app.resetpassword.coroutines.OtpPinTextWatcher
import app.resetpassword.coroutines.PasswordTextWatcher
import app.resetpassword.coroutines.ResetPasswordOtpClickListener
import app.resetpassword.coroutines.observeResetPasswordOtpUiState
import app.resetpassword.coroutines.observeUiStateCoroutine
import sm.bkn301.tpay.widget.CustomPinView
import ui.mask.MaskedTransformation

class ResetPasswordOtpFragment : InjectableResetPasswordOtpFragment() {

    /**
     * Same activity-scoped instance as the other steps; the companion's resetViewModel reads this
     * property.
     */
    val viewModel by activityViewModels<ResetPasswordViewModel>()

    @JvmField
    var binding: ResetPasswordOtpFragmentBinding? = null

    @Inject
    lateinit var validator: PasswordValidator

    @Inject
    lateinit var errorFormatter: ErrorFormatter

    /**
     * One flag drives both sides: true shows the progress bar and disables the pin, resend and
     * visibility controls; false hides the bar with GONE, so it takes no space, and enables them
     * again.
     */
    internal fun setLoading(loading: Boolean) {
        binding!!.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        binding!!.otpInput.isEnabled = !loading
        binding!!.resendOtp.isEnabled = !loading
        binding!!.seeCharacters.isEnabled = !loading
    }

    /**
     * Tints the pin line with the theme's colorError and shows the message; nothing in this method
     * undoes either change.
     */
    fun showError(message: String) {
        // requireContext throws if the fragment is not attached, so this runs only while it is.
        binding!!.otpInput.setLineColor(requireContext().getColorFromAttr(R.attr.colorError))
        binding!!.errorText.text = message
        binding!!.errorText.visibility = View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToRoot false; the fragment manager attaches the returned root.
        val view = inflater.inflate(R.layout.reset_password_otp_fragment, container, false)
        // Id of the required view looked up last, reported if it is missing
        var missingId = R.id.action_finish
        val actionFinish = ViewBindingUtils.findChildViewById(view, R.id.action_finish) as Button?
        if (actionFinish != null) {
            // Every found view advances missingId before the next lookup, so the exception names
            // the first one missing; with everything through pinView present but no progress_bar,
            // it names progress_bar.
            missingId = R.id.confirmPasswordEditText
            val confirmPasswordEditText =
                ViewBindingUtils.findChildViewById(view, R.id.confirmPasswordEditText) as TextInputEditText?
            if (confirmPasswordEditText != null) {
                missingId = R.id.confirm_password_input_layout
                val confirmPasswordInputLayout =
                    ViewBindingUtils.findChildViewById(view, R.id.confirm_password_input_layout) as TextInputLayout?
                if (confirmPasswordInputLayout != null) {
                    missingId = R.id.create_password_title
                    val createPasswordTitle =
                        ViewBindingUtils.findChildViewById(view, R.id.create_password_title) as TextView?
                    if (createPasswordTitle != null) {
                        missingId = R.id.dot
                        // Kept as a plain View with no cast, so any view type with this id is
                        // accepted.
                        val dot: View? = ViewBindingUtils.findChildViewById(view, R.id.dot)
                        if (dot != null) {
                            missingId = R.id.error_text
                            val errorText = ViewBindingUtils.findChildViewById(view, R.id.error_text) as TextView?
                            if (errorText != null) {
                                missingId = R.id.imageView
                                val imageView = ViewBindingUtils.findChildViewById(view, R.id.imageView) as ImageView?
                                if (imageView != null) {
                                    missingId = R.id.passwordEditText
                                    val passwordEditText = ViewBindingUtils.findChildViewById(
                                        view,
                                        R.id.passwordEditText
                                    ) as TextInputEditText?
                                    if (passwordEditText != null) {
                                        missingId = R.id.password_input_layout
                                        val passwordInputLayout = ViewBindingUtils.findChildViewById(
                                            view,
                                            R.id.password_input_layout
                                        ) as TextInputLayout?
                                        if (passwordInputLayout != null) {
                                            missingId = R.id.password_requirements
                                            val passwordRequirements = ViewBindingUtils.findChildViewById(
                                                view,
                                                R.id.password_requirements
                                            ) as TextView?
                                            if (passwordRequirements != null) {
                                                missingId = R.id.pinView
                                                val pinView = ViewBindingUtils.findChildViewById(
                                                    view,
                                                    R.id.pinView
                                                ) as CustomPinView?
                                                if (pinView != null) {
                                                    missingId = R.id.progress_bar
                                                    val progressBar = ViewBindingUtils.findChildViewById(
                                                        view,
                                                        R.id.progress_bar
                                                    ) as ProgressBar?
                                                    if (progressBar != null) {
                                                        missingId = R.id.resend_otp
                                                        val resendOtp = ViewBindingUtils.findChildViewById(
                                                            view,
                                                            R.id.resend_otp
                                                        ) as Button?
                                                        if (resendOtp != null) {
                                                            missingId = R.id.see_characters
                                                            val seeCharacters = ViewBindingUtils.findChildViewById(
                                                                view,
                                                                R.id.see_characters
                                                            ) as MaterialCheckBox?
                                                            if (seeCharacters != null) {
                                                                missingId = R.id.title
                                                                val title = ViewBindingUtils.findChildViewById(
                                                                    view,
                                                                    R.id.title
                                                                ) as TextView?
                                                                if (title != null) {
                                                                    // The root is cast, so a layout whose root is not a
                                                                    // NestedScrollView throws ClassCastException.
                                                                    val root = view as NestedScrollView
                                                                    // Positional arguments in constructor order;
                                                                    // swapping two views of the same type would still
                                                                    // compile and bind the wrong one.
                                                                    binding = ResetPasswordOtpFragmentBinding(
                                                                        root, actionFinish,
                                                                        confirmPasswordEditText,
                                                                        confirmPasswordInputLayout,
                                                                        createPasswordTitle, dot, errorText,
                                                                        imageView, passwordEditText,
                                                                        passwordInputLayout, passwordRequirements,
                                                                        pinView, progressBar, resendOtp,
                                                                        seeCharacters, title
                                                                    )
                                                                    return root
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
                    }
                }
            }
        }
        // Reached only when a required view is missing; the full resource name goes into the
        // message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment holds no views after they are destroyed.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // DEFAULT_CODE is this class's own companion constant, 0; actionFinish gets the same
        // listener class with code 1, so the two registrations differ only in this code.
        binding!!.resendOtp.setOnClickListener(ResetPasswordOtpClickListener(this, DEFAULT_CODE))
        binding!!.seeCharacters
            .setOnCheckedChangeListener(PasswordVisibilityListener(this))
        binding!!.otpInput.apply {
            // As a transformation method it changes only what the pin displays; the typed text
            // reported to watchers stays unchanged.
            transformationMethod = MaskedTransformation.instance
            setShowSoftInputOnFocus(true)
            setPasswordHidden(false)
            // Inside apply, this is the pin view, which is why the watcher is given
            // this@ResetPasswordOtpFragment.
            addTextChangedListener(OtpPinTextWatcher(this@ResetPasswordOtpFragment))
        }
        // Submit starts disabled, and nothing in this method turns it back on.
        binding!!.submitButton.isEnabled = false
        // The watcher gets the whole fragment rather than a single view.
        binding!!.passwordInput.addTextChangedListener(
            PasswordTextWatcher(
                this
            )
        )
        binding!!.confirmPasswordInput
            .addTextChangedListener(ErrorClearingWatcher(this))
        binding!!.actionFinish.setOnClickListener(ResetPasswordOtpClickListener(this, 1))
        // Two collectors run in separate coroutines, each paused below STARTED and cancelled when
        // the view lifecycle is destroyed; one suspending does not block the other.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted { observeResetPasswordOtpUiState() }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted { observeUiStateCoroutine() }
    }

    companion object {

        /**
         * This is separate from the DEFAULT_CODE constants of the activity and the other fragment;
         * they share the value 0 but each is resolved through its own class's scope.
         */
        const val DEFAULT_CODE = 0

        /**
         * The shared view model under another name; the getter reads the member property.
         */
        val ResetPasswordOtpFragment.resetViewModel get() = viewModel

    }
}
