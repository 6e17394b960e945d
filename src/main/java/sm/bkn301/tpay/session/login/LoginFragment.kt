/*
 * Login form: on submit it hides the keyboard and passes the typed phone and password to the
 * activity-scoped LoginViewModel, while three observers started with the view react to its
 * loading, error and navigation output. failedAttempts survives recreation through the saved
 * instance state, and the view binding exists only while the view does.
 */
package sm.bkn301.tpay.session.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.kreosoft.tpay.databinding.LoginFragmentBinding
import dagger.hilt.android.internal.managers.FragmentComponentManager
import errors.ErrorFormatter
import extensions.hideKeyboard
import javax.inject.Inject
import login.LoginFragmentErrorObserver
import login.LoginFragmentInjector
import login.LoginFragmentLoadingObserver
import login.LoginFragmentNavigationObserver
import sm.bkn301.tpay.session.register.RegisterActivity

/**
 * Phone and password. An accepted login opens the OTP step; every third rejected one shows the
 * too-many-attempts dialog.
 */
class LoginFragment : Fragment() {

    private val viewModelLazy: Lazy<LoginViewModel> = activityViewModels()

    /**
     * Set only between onCreateView and onDestroyView.
     */
    var binding: LoginFragmentBinding? = null

    /**
     * Not changed in this class; onCreate restores it and onSaveInstanceState stores it under
     * FAILED_ATTEMPTS_KEY.
     */
    var failedAttempts = 0

    @Inject
    lateinit var errorFormatter: ErrorFormatter

    /**
     * onAttach can run again after the fragment is detached and reattached; the flag keeps
     * injection to the first attach.
     */
    private var injected = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!injected) {
            injected = true
            (FragmentComponentManager(this).generatedComponent() as LoginFragmentInjector).injectLoginFragment(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A first creation has no saved bundle, and a bundle without the key also gives 0 from
        // getInt.
        failedAttempts = savedInstanceState?.getInt(FAILED_ATTEMPTS_KEY) ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Kept in a local so the non-null binding is returned without re-reading the nullable
        // property.
        val newBinding = LoginFragmentBinding.inflate(inflater, container, false)
        binding = newBinding
        return newBinding.root
    }

    override fun onDestroyView() {
        // Cleared before super so this fragment holds no reference to the destroyed view tree.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onCreateView has just set the binding, so the assertion holds here.
        val binding = binding!!
        binding.submitButton.setOnClickListener {
            hideKeyboard()
            // Field texts are read at click time; login sets loading, then on success stores
            // phone, password and refresh token and sends a navigation event, or sets error on
            // failure.
            getViewModel(this).login(binding.usernameEditText.text.toString(), binding.passwordEditText.text.toString())
        }
        binding.signUpButton.setOnClickListener {
            startActivity(Intent(requireContext(), RegisterActivity::class.java))
        }
        // The observers touch the views, so they run only while the view exists.
        with(viewLifecycleOwner.lifecycleScope) {
            launchWhenStarted { LoginFragmentLoadingObserver(this@LoginFragment).observeUiState() }
            launchWhenStarted { LoginFragmentErrorObserver(this@LoginFragment).observeUiState() }
            launchWhenStarted { LoginFragmentNavigationObserver(this@LoginFragment).observeUiState() }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(FAILED_ATTEMPTS_KEY, failedAttempts)
    }

    companion object {
        // read by DismissListener
        const val DEFAULT_FLAG = 0

        private const val FAILED_ATTEMPTS_KEY = "failed_attempts"

        /**
         * The activity's view model, shared with the OTP step.
         */
        @JvmStatic
        fun getViewModel(fragment: LoginFragment): LoginViewModel = fragment.viewModelLazy.value
    }
}
