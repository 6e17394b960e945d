/*
 * Collects the email, password and password confirmation for the first registration step. Pressing
 * Next checks them, and only if every check passes are the email and password written to the
 * shared RegisterViewModel's saved state before navigating to step two. Text watchers clear stale
 * field errors as the user types. The password watcher also drives an indicator dot that is
 * enabled for non-empty input and activated when the validator accepts it. The binding exists only
 * between onCreateView and onDestroyView, and each non-null assertion relies on that.
 */
package sm.bkn301.tpay.session.register

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.kreosoft.tpay.databinding.RegisterStep1FragmentBinding
import app.register.RegisterStep1FragmentBase
import app.result.isValid
import app.validation.PasswordValidator
import extensions.hideKeyboard
import com.kreosoft.tpay.R
import javax.inject.Inject

class RegisterStep1Fragment : RegisterStep1FragmentBase() {
    /**
     * Cleared in onDestroyView so the fragment does not keep the destroyed view hierarchy.
     */
    private var binding: RegisterStep1FragmentBinding? = null
    private val viewModelLazy : Lazy<RegisterViewModel> = activityViewModels()
    @Inject
    lateinit var validator: PasswordValidator
    public override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val newBinding = RegisterStep1FragmentBinding.inflate(inflater, container, false)
        binding = newBinding
        return newBinding.root
    }

    public override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * Every field is checked without stopping at the first problem. For example, an empty email
     * with a mismatched confirmation sets both errors, so hasErrors is true and there is no
     * navigation.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_next -> {
                var hasErrors = false
                hideKeyboard(binding!!.root)
                val emailAddress = binding!!.emailEditText.text.toString()
                // An empty email gets its own message and skips the format check.
                if (emailAddress.isEmpty()) {
                    binding!!.emailInputLayout.error =
                        getString(R.string.enter_email_error_empty)
                    hasErrors = true
                } else {
                    if (!validator.isValidEmailAddress(emailAddress)) {
                        binding!!.emailInputLayout.error = getString(
                            R.string.enter_email_error_invalid
                        )
                        hasErrors = true
                    }
                }
                val password = binding!!.passwordEditText.text.toString()
                if (!isValid(validator.validate(password))) {
                    binding!!.passwordInputLayout.error =
                        getString(R.string.create_password_error_invalid_password)
                    hasErrors = true
                }
                // This comparison runs even when the password itself failed validation, so both
                // password errors can appear together.
                if (password != binding!!.confirmPasswordEditText.text.toString()) {
                    binding!!.confirmPasswordInputLayout.error =
                        getString(R.string.create_password_error_different)
                    hasErrors = true
                }
                if (!hasErrors) {
                    // RegisterActivity.getPassword later reads the "password" key written here.
                    viewModelLazy.value.savedStateHandle["emailAddress"] = emailAddress
                    viewModelLazy.value.savedStateHandle["password"] = password
                    findNavController()
                        .navigate(R.id.action_registerStep1_to_registerStep2, Bundle())
                }

                // The Next action is consumed even when validation fails.
                return true
            }
            else -> return false
        }
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.emailEditText.addTextChangedListener(object : TextWatcher {
            public override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            public override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                binding!!.emailInputLayout.error = null
            }
        })
        // Starts disabled and is enabled only when the password watcher sees text.
        binding!!.dot.isEnabled = false
        binding!!.passwordEditText.addTextChangedListener(object : TextWatcher {
            public override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            public override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // For example, typing one character enables the dot, but it is activated only once
                // validate returns a result that isValid accepts.
                binding!!.dot.isEnabled = !s.isNullOrEmpty()
                binding!!.dot.isActivated = isValid(validator.validate(s.toString()))
                binding!!.passwordInputLayout.error = null
                // The confirmation error is cleared as well, because a mismatch depends on both
                // fields.
                binding!!.confirmPasswordInputLayout.error = null
            }
        })
        binding!!.confirmPasswordEditText.addTextChangedListener(object : TextWatcher {
            public override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            public override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // A confirmation edit can fix either a mismatch or the displayed pair, so both
                // errors are cleared.
                binding!!.passwordInputLayout.error = null
                binding!!.confirmPasswordInputLayout.error = null
            }
        })
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected would not be
        // called.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.next, menu)
    }

}
