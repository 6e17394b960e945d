/*
 * Second step of the flow: it collects a one-time code in a pin view, plus a new password and its
 * confirmation. onViewCreated wires all the input. Resend and finish share
 * ChangePasswordOtpClickListener and are told apart by its second argument. The pin and both
 * password fields get their own watchers, and two observers run while the view is started.
 * setLoading and showError are exposed so other classes can update the screen; both require a live
 * binding and throw IllegalStateException after onDestroyView.
 */
package sm.bkn301.tpay.session.changepassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.passwordui.BaseChangePasswordOtpFragment
import app.passwordui.ChangePasswordOtpClickListener
import app.passwordui.ErrorClearingWatcher
import app.passwordui.OtpErrorClearWatcher
import app.passwordui.PasswordInputWatcher
import app.passwordui.PasswordVisibilityListener
import app.passwordui.UiErrorObserver
import app.passwordui.UiStateObserver
import app.ui.binding.PinCodeBinding
import app.validation.PasswordValidator
import com.kreosoft.tpay.R
import errors.ErrorFormatter
import javax.inject.Inject
import sm.bkn301.tpay.widget.CustomPinView
import ui.mask.MaskedTransformation
import extensions.getColorFromAttr

class ChangePasswordOtpFragment : BaseChangePasswordOtpFragment() {

    companion object {
        internal const val INITIAL_STATE = 0
    }

    private val viewModelDelegate =
        activityViewModels<ChangePasswordViewModel>()

    val viewModel: ChangePasswordViewModel
        get() = viewModelDelegate.value

    @JvmField
    var binding: PinCodeBinding? = null

    @Inject
    lateinit var validator: PasswordValidator

    @Inject
    lateinit var errorFormatter: ErrorFormatter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = PinCodeBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = checkNotNull(binding)
        // Argument 0 marks the resend button; the finish button below gets the same listener type
        // with 1.
        binding.resendOtp.setOnClickListener(ChangePasswordOtpClickListener(this, 0))
        binding.seeCharacters.setOnCheckedChangeListener(PasswordVisibilityListener(this))
        // The binding's pinView is cast to CustomPinView for its extra methods; a layout with
        // another view type would throw ClassCastException here.
        val pinView = binding.pinView as CustomPinView
        pinView.transformationMethod = MaskedTransformation.instance
        // The soft keyboard opens as soon as the pin view gains focus.
        pinView.showSoftInputOnFocus = true
        pinView.setPasswordHidden(false)
        pinView.addTextChangedListener(OtpErrorClearWatcher(this))
        binding.dot.isEnabled = false
        binding.passwordEditText.addTextChangedListener(PasswordInputWatcher(this))
        binding.confirmPasswordEditText.addTextChangedListener(ErrorClearingWatcher(this))
        binding.actionFinish.setOnClickListener(ChangePasswordOtpClickListener(this, 1))
        // Both observers are cancelled with the view, so they never call setLoading or showError
        // on a null binding through this scope.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted { UiStateObserver(this@ChangePasswordOtpFragment).observe() }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted { UiErrorObserver(this@ChangePasswordOtpFragment).observe() }
    }

    /**
     * Example: loading = true shows the progress bar and disables the pin, both password layouts,
     * resend and finish; false hides the bar with GONE (so it takes no space) and re-enables all
     * five.
     */
    fun setLoading(loading: Boolean) {
        val binding = checkNotNull(binding)
        binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        binding.passwordInputLayout.isEnabled = !loading
        binding.confirmPasswordInputLayout.isEnabled = !loading
        (binding.pinView as CustomPinView).isEnabled = !loading
        binding.resendOtp.isEnabled = !loading
        binding.actionFinish.isEnabled = !loading
    }

    /**
     * The pin line colour comes from the theme's colorError attribute; requireContext throws if
     * the fragment is detached.
     */
    fun showError(message: String) {
        val binding = checkNotNull(binding)
        val errorColor =
            requireContext().getColorFromAttr(R.attr.colorError)
        (binding.pinView as CustomPinView).setLineColor(errorColor)
        binding.errorText.text = message
        // This method never hides the text or restores the line colour, so that must be done
        // elsewhere.
        binding.errorText.isVisible = true
    }

}
