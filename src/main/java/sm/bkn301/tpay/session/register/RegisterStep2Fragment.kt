/*
 * Second registration screen: it collects a phone number, a birthdate, the last card digits and
 * privacy-policy consent. On the menu's next action it checks them all, writes them into the
 * activity-scoped RegisterViewModel's saved state and asks it to submit. The view binding exists
 * only between onCreateView and onDestroyView, so every binding!! must run inside that window. The
 * birthdate is kept in a field, not parsed from the text, and survives recreation through the
 * instance-state bundle.
 */
package sm.bkn301.tpay.session.register

import errors.ErrorFormatter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.cards.DismissListener
import app.register.ObserveStep2RequestState
import app.register.RegisterStep2ClickListener
import app.register.RegisterStep2FragmentBase
import app.result.isValid
import com.kreosoft.tpay.databinding.RegisterStep2FragmentBinding
import com.kreosoft.tpay.R
import extensions.hideKeyboard
import javax.inject.Inject
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class RegisterStep2Fragment : RegisterStep2FragmentBase() {
    /**
     * Scoped to the activity, so the saved state written here is the same one
     * buildRegistrationRequest reads, next to keys such as emailAddress and password that this
     * fragment never writes.
     */
    val viewModel: RegisterViewModel by activityViewModels()
    /**
     * Bundle key used by both onSaveInstanceState and onCreate.
     */
    private val birthdateKey = "birthdate"

    @Inject
    lateinit var validator: PhoneValidator

    @Inject
    lateinit var errorFormatter: ErrorFormatter

    /**
     * Null before onCreateView and after onDestroyView; a binding!! outside that span throws
     * NullPointerException.
     */
    @JvmField
    var binding: RegisterStep2FragmentBinding? = null
    /**
     * Stays null until a date is chosen; the next action rejects the form while it is null.
     */
    @JvmField
    var birthdate: Long? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return RegisterStep2FragmentBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment holds no destroyed views while it lives without a
        // view.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.birthdateEditText.doAfterTextChanged {
            // Any edit removes a stale "birthdate empty" error left by the next action.
            binding!!.birthdateField.error = null
        }
        // The date picker's pick is stored in birthdate and shown in the field.
        binding!!.birthdateEditText.setOnClickListener(RegisterStep2ClickListener(this, 0))
        // The second listener set here replaces the first one.
        binding!!.privacyPolicyCheckboxText.setOnClickListener {
            if (binding!!.lastDigitsEditText.text!!.length < 4) {
                binding!!.lastDigitsEditText.requestFocus()
            } else {
                binding!!.birthdateEditText.performClick()
            }
        }
        // Tapping the policy text moves focus to the first empty field, phone then last digits,
        // and otherwise to the checkbox itself.
        binding!!.privacyPolicyCheckboxText.setOnClickListener {
            if (binding!!.phoneEditText.text!!.isEmpty()) {
                binding!!.phoneEditText.requestFocus()
            } else if (binding!!.lastDigitsEditText.text!!.isEmpty()) {
                binding!!.lastDigitsEditText.requestFocus()
            } else {
                binding!!.privacyPolicyCheckbox.requestFocus()
            }
        }

        // Each emitted state is checked in turn for progress, success (navigate on) and error
        // display, while the view exists: the OTP step's resend changes the state again when this
        // fragment has no view.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // Tied to the view's lifecycle scope, so collection stops when the view is destroyed.
            ObserveStep2RequestState(this@RegisterStep2Fragment)(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this, onCreateOptionsMenu is never called and the next action never shows.
        setHasOptionsMenu(true)

        // containsKey tells an absent key apart from a stored value, since getLong gives a default
        // for missing keys.
        savedInstanceState?.let { state ->
            if (state.containsKey(birthdateKey)) {
                birthdate = state.getLong(birthdateKey)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.next, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_next -> {
                val grabber = binding!!

                hideKeyboard(grabber.root)

                val mobileNumber = binding!!.phoneEditText.text.toString()
                // Every check runs with no early return, so all invalid fields show their errors
                // in one pass.
                var fieldInvalid = false

                if (mobileNumber.isEmpty()) {
                    binding!!.phoneField.error =
                        getString(R.string.enter_phone_number_error_empty)
                    fieldInvalid = true
                } else {
                    // Runs only for non-empty input, so an empty phone gets the "empty" message
                    // and not the "invalid" one.
                    if (!isValid(validator.validate(mobileNumber))) {
                        binding!!.phoneField.error =
                            getString(R.string.enter_phone_number_error_invalid)
                        fieldInvalid = true
                    }
                }

                if (birthdate == null) {
                    binding!!.birthdateField.error =
                        getString(R.string.enter_birthdate_error_empty)
                    fieldInvalid = true
                }

                val lastDigits = binding!!.lastDigitsEditText.text.toString()

                if (lastDigits.isEmpty()) {
                    binding!!.lastDigitsField.error =
                        getString(R.string.enter_last_card_digits_error_empty)
                    fieldInvalid = true
                } else if (lastDigits.length < 4) {
                    binding!!.lastDigitsField.error =
                        getString(R.string.enter_last_card_digits_error_invalid)
                    fieldInvalid = true
                }

                // Missing consent blocks submission with a dialog, even when every field is valid.
                if (!binding!!.privacyPolicyCheckbox.isChecked) {
                    MaterialAlertDialogBuilder(requireContext())
                        .setMessage(R.string.accept_privacy_policy_dialog_message)
                        .setPositiveButton(R.string.ok, DismissListener.registerCancel)
                        .create()
                        .show()
                    fieldInvalid = true
                }

                if (!fieldInvalid) {
                    // Keys must match the ones buildRegistrationRequest reads; birthdate is
                    // non-null here because a null value sets fieldInvalid.
                    with(viewModel.savedStateHandle) {
                        set("mobileNumber", mobileNumber)
                        set("birthdate", birthdate)
                        set("lastCardDigits", lastDigits)
                    }

                    // Throws if any other required key is absent from the saved state.
                    viewModel.submitRegistration()
                }

                // The next action counts as handled whether or not validation passed.
                true
            }
            else -> false
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written only when set, which matches the containsKey check in onCreate.
        birthdate?.let {
            outState.putLong(birthdateKey, it)
        }
    }

    companion object {
        // read by DismissListener
        const val RESULT_OK = 0
    }
}
