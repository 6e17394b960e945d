/*
 * Shows a one-time-code entry screen and leaves the view model and the resend action to
 * subclasses. onCreateView inflates the binding and onDestroyView drops it. In between,
 * onViewCreated focuses the pin field, opens the keyboard and attaches the listeners. Any edit
 * clears the error state that showError sets. PinTextWatcher passes a full-length code to
 * onOtpSubmitted once, and the otpHandled flag is saved and restored so that this holds across
 * recreation.
 */
package app.session.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.kreosoft.tpay.R
import com.kreosoft.tpay.databinding.OtpBaseFragmentBinding
import extensions.hideKeyboard
import extensions.resolveColorStateList
import extensions.showKeyboard
import ui.mask.MaskedTransformation

abstract class BaseOtpFragment : Fragment() {
    private var _binding: OtpBaseFragmentBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so only code running while the
     * view exists may use it.
     */
    val binding get() = _binding!!
    /**
     * True once the current full-length code has been submitted; PinTextWatcher resets it when the
     * code gets shorter.
     */
    private var otpHandled = false

    abstract fun viewModel(): BaseViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A first creation has no bundle, so the flag starts false; after recreation it keeps the
        // saved value.
        otpHandled = savedInstanceState?.getBoolean(OTP_HANDLED_KEY) ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = OtpBaseFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.otpLayout.pinView.apply {
            setShowSoftInputOnFocus(true)
            isPasswordHidden = false
            requestFocus()
        }
        requireContext().showKeyboard()
        binding.otpLayout.pinView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Every edit hides the message and restores the normal line colours, undoing what
            // showError changed.
            override fun afterTextChanged(s: Editable?) {
                binding.otpLayout.errorText.visibility = View.GONE
                binding.otpLayout.pinView.lineColor =
                    binding.otpLayout.pinView.context.getColorStateList(R.color.line_colors)
            }
        })
        binding.otpLayout.pinView.transformationMethod = MaskedTransformation.instance
        with(binding) {
            otpLayout.resendOtp.setOnClickListener { onResendOtp() }
            // The method reference fits the (CompoundButton, Boolean) listener signature, which is
            // why the unused view parameter is kept.
            otpLayout.seeCharacters.setOnCheckedChangeListener(::onChangePasswordVisibility)
            otpLayout.pinView.addTextChangedListener(PinTextWatcher(this@BaseOtpFragment))
        }
        // Collection runs only while the view lifecycle is at least started and is cancelled with
        // the view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Emitted values are not handled here
            viewModel().otpState.collect { }
        }
    }

    private fun onChangePasswordVisibility(
        @Suppress("UNUSED_PARAMETER") view: CompoundButton,
        checked: Boolean
    ) {
        with(binding) {
            // A checked toggle means the characters are shown, so the hidden flag takes the
            // opposite value.
            otpLayout.pinView.isPasswordHidden = !checked
            // Puts the caret back at the end after the toggle; a null text gives position 0.
            otpLayout.pinView.setSelection(otpLayout.pinView.text?.length ?: 0)
        }
    }

    protected abstract fun onResendOtp()

    /**
     * Asks for a new code, as the resend button does.
     */
    fun resendCode() {
        onResendOtp()
    }
    /**
     * The base version only hides the keyboard, so an override that skips super leaves the
     * keyboard open.
     */
    protected open fun onOtpSubmitted(otp: String) {
        hideKeyboard()
    }
    /**
     * Colours the pin line with the theme's error colour and shows the message until the next edit
     * clears both.
     */
    protected fun showError(message: String) {
        val context = requireContext()
        binding.otpLayout.pinView.lineColor = context.resolveColorStateList(R.attr.colorError)
        binding.otpLayout.errorText.text = message
        binding.otpLayout.errorText.visibility = View.VISIBLE
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the flag so that onCreate can restore it, which keeps a restored full code from
        // being submitted again.
        outState.putBoolean(OTP_HANDLED_KEY, otpHandled)
    }

    /**
     * Submits the code once, when the last digit is typed; an edit that shortens the code allows
     * a new submission. otpHandled keeps a restored full code from being sent again.
     */
    private class PinTextWatcher(private val fragment: BaseOtpFragment) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            val otp = s?.toString().orEmpty()
            // With itemCount 6, the text "12345" resets the flag. A following "123456" then sets
            // it and submits once. Text of length 6 or more submits nothing while the flag is
            // still set.
            if (otp.length < fragment.binding.otpLayout.pinView.itemCount) {
                fragment.otpHandled = false
            } else if (!fragment.otpHandled) {
                fragment.otpHandled = true
                fragment.onOtpSubmitted(otp)
            }
        }
    }

    companion object {
        // read by PasswordVisibilityListener and ClickListener
        const val INITIAL_STATE = 0

        /**
         * Bundle key under which otpHandled is saved and restored.
         */
        private const val OTP_HANDLED_KEY = "otp_handled_key"
    }
}
