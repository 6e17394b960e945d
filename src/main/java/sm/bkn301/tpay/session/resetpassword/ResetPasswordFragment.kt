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
import app.ui.binding.SheetLayoutBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.kreosoft.tpay.R
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings as ViewBindingUtils
import errors.ErrorFormatter
import javax.inject.Inject
import app.resetpassword.coroutines.InjectableResetPasswordFragment
import resetpassword.LastDigitsTextWatcher
import resetpassword.PhoneNumberTextWatcher
import app.resetpassword.coroutines.ResetPasswordFragmentClickListener
import app.resetpassword.coroutines.observeResetPasswordUiState

/**
 * Form for birthdate, last card digits and phone number. Its ViewModel is the activity-scoped
 * instance shared with the activity and ResetPasswordOtpFragment.
 */
class ResetPasswordFragment : InjectableResetPasswordFragment() {

    val viewModel by activityViewModels<ResetPasswordViewModel>()

    /**
     * Set in onCreateView and nulled in onDestroyView. Every binding!! access throws outside that
     * window.
     */
    @JvmField
    var binding: SheetLayoutBinding? = null

    @Inject
    lateinit var errorFormatter: ErrorFormatter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false; the fragment manager adds the returned view to container.
        val view = inflater.inflate(R.layout.reset_password_fragment, container, false)
        // Id of the required view looked up last, reported if it is missing
        var missingId = R.id.birthdateEditText
        val birthdateEditText =
            ViewBindingUtils.findChildViewById(view, R.id.birthdateEditText) as TextInputEditText?
        if (birthdateEditText != null) {
            // Each id is recorded before its lookup, so the first view missing in this order is
            // the one reported.
            missingId = R.id.birthdateField
            val birthdateField = ViewBindingUtils.findChildViewById(view, R.id.birthdateField) as TextInputLayout?
            if (birthdateField != null) {
                missingId = R.id.birthdate_title
                val birthdateTitle = ViewBindingUtils.findChildViewById(view, R.id.birthdate_title) as TextView?
                if (birthdateTitle != null) {
                    missingId = R.id.imageView
                    val imageView = ViewBindingUtils.findChildViewById(view, R.id.imageView) as ImageView?
                    if (imageView != null) {
                        missingId = R.id.last_card_digits_title
                        val lastCardDigitsTitle =
                            ViewBindingUtils.findChildViewById(view, R.id.last_card_digits_title) as TextView?
                        if (lastCardDigitsTitle != null) {
                            missingId = R.id.lastDigitsEditText
                            val lastDigitsEditText =
                                ViewBindingUtils.findChildViewById(view, R.id.lastDigitsEditText) as TextInputEditText?
                            if (lastDigitsEditText != null) {
                                missingId = R.id.lastDigitsField
                                val lastDigitsField =
                                    ViewBindingUtils.findChildViewById(view, R.id.lastDigitsField) as TextInputLayout?
                                if (lastDigitsField != null) {
                                    missingId = R.id.mobile_number_title
                                    val mobileNumberTitle =
                                        ViewBindingUtils.findChildViewById(view, R.id.mobile_number_title) as TextView?
                                    if (mobileNumberTitle != null) {
                                        missingId = R.id.phoneEditText
                                        val phoneEditText = ViewBindingUtils.findChildViewById(
                                            view,
                                            R.id.phoneEditText
                                        ) as TextInputEditText?
                                        if (phoneEditText != null) {
                                            missingId = R.id.phoneField
                                            val phoneField = ViewBindingUtils.findChildViewById(
                                                view,
                                                R.id.phoneField
                                            ) as TextInputLayout?
                                            if (phoneField != null) {
                                                missingId = R.id.progress_bar
                                                val progressBar = ViewBindingUtils.findChildViewById(
                                                    view,
                                                    R.id.progress_bar
                                                ) as ProgressBar?
                                                if (progressBar != null) {
                                                    missingId = R.id.send
                                                    val send =
                                                        ViewBindingUtils.findChildViewById(view, R.id.send) as Button?
                                                    if (send != null) {
                                                        // The layout root must be a NestedScrollView,
                                                        // otherwise this cast throws.
                                                        val root = view as NestedScrollView
                                                        // Arguments are positional and must follow the
                                                        // SheetLayoutBinding constructor order.
                                                        binding = SheetLayoutBinding(
                                                            root, birthdateEditText, birthdateField,
                                                            birthdateTitle, imageView, lastCardDigitsTitle,
                                                            lastDigitsEditText, lastDigitsField, mobileNumberTitle,
                                                            phoneEditText, phoneField, progressBar, send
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
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        // Cleared before super so this fragment holds no views after its hierarchy is destroyed.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Relies on the binding set in onCreateView, which runs just before. Both clicks use one
        // listener class, told apart by DEFAULT_CODE (0) and 1.
        binding!!.button.setOnClickListener(ResetPasswordFragmentClickListener(this, DEFAULT_CODE))
        binding!!.body.setOnClickListener(ResetPasswordFragmentClickListener(this, 1))
        (binding!!.panel as TextView).addTextChangedListener(PhoneNumberTextWatcher(this))
        (binding!!.footer as TextView).addTextChangedListener(LastDigitsTextWatcher(this))
        viewLifecycleOwner.lifecycleScope.launchWhenStarted { observeResetPasswordUiState() }
    }

    /**
     * Null means no birthdate chosen yet. It goes into saved state only when set.
     */
    @JvmField
    var birthdate: Long? = null
    internal val birthdateKey = "birthdate"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // containsKey is checked because getLong returns 0 for an absent key, which would turn
        // "not chosen" into a chosen value of 0.
        if (savedInstanceState != null && savedInstanceState.containsKey(birthdateKey))
            birthdate = savedInstanceState.getLong(birthdateKey)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Nothing is written for a null birthdate, so onCreate leaves it null on restore.
        birthdate?.let { outState.putLong(birthdateKey, it) }
    }

    companion object {

        const val DEFAULT_CODE = 0

        /**
         * Module-wide access to the private viewModel. The member property wins inside the getter,
         * so there is no recursion.
         */
        internal val ResetPasswordFragment.viewModel get() = this.viewModel

    }
}
