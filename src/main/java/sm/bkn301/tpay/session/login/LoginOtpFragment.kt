/*
 * OTP step of login: it hands entered codes to LoginViewModel.confirmLogin and resend requests to
 * askOtpCode, using the activity's shared view model that LoginFragment filled with phone,
 * password and refresh token. Loading goes through a helper observer and each error through the
 * base class's showError.
 */
package sm.bkn301.tpay.session.login

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.session.ui.BaseOtpFragment
import app.session.ui.BaseViewModel
import dagger.hilt.android.internal.managers.FragmentComponentManager
import errors.ErrorFormatter
import javax.inject.Inject
import kotlinx.coroutines.flow.filterNotNull
import login.LoginOtpFragmentInjector
import login.LoginOtpFragmentLoadingObserver

/**
 * The OTP of a login. A confirmed code saves the session, which LoginActivity observes.
 */
class LoginOtpFragment : BaseOtpFragment() {

    private val viewModelLazy: Lazy<LoginViewModel> = activityViewModels()

    @Inject
    lateinit var errorFormatter: ErrorFormatter

    private var injected = false

    fun getViewModel(): LoginViewModel = viewModelLazy.value

    /**
     * Gives the base OTP fragment the same shared instance, typed as BaseViewModel.
     */
    override fun viewModel(): BaseViewModel = getViewModel()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!injected) {
            injected = true
            (FragmentComponentManager(this).generatedComponent() as LoginOtpFragmentInjector).injectLoginOtpFragment(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(viewLifecycleOwner.lifecycleScope) {
            launchWhenStarted { LoginOtpFragmentLoadingObserver(this@LoginOtpFragment).observeUiState() }
            launchWhenStarted {
                getViewModel().error.filterNotNull().collect {
                    showError(errorFormatter.format(it))
                    // Resetting to null lets the next error be emitted even when it equals this
                    // one, since a StateFlow skips equal values.
                    getViewModel().error.value = null
                }
            }
        }
    }

    override fun onOtpSubmitted(otp: String) {
        super.onOtpSubmitted(otp)
        // confirmLogin throws IllegalStateException when the saved phone, password or refresh
        // token is missing.
        getViewModel().confirmLogin(otp)
    }

    override fun onResendOtp() {
        getViewModel().askOtpCode()
    }
}
