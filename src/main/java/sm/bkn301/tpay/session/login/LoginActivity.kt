/*
 * Hosts the login navigation graph in a coordinator layout whose toolbar follows the current
 * destination, and observes the shared LoginViewModel's UI state while the activity is created. It
 * hands the stored login password to its biometric base class and, once setUnlocked is called,
 * replaces the whole task with MainActivity.
 */
package sm.bkn301.tpay.session.login

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import app.NavDestinationListener
import app.biometric.BiometricLoginActivity
import app.elmevex.ClickListener
import app.ui.binding.CoordinatorBinding
import com.kreosoft.tpay.R
import com.kreosoft.tpay.databinding.LoginActivityBinding
import login.LoginActivityInjector
import login.LoginActivityUiStateObserver
import sm.bkn301.tpay.MainActivity

/**
 * Hosts the login graph (phone and password, then the OTP). A saved session offers biometric
 * unlock; whatever the user picks, MainActivity follows.
 */
class LoginActivity : BiometricLoginActivity() {

    val viewModel: Lazy<LoginViewModel> = viewModels()

    /**
     * Guards inject() so repeated calls inject the activity only once.
     */
    private var injected = false

    override fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as LoginActivityInjector).injectLoginActivity(this)
        }
    }

    /**
     * LoginViewModel writes the password to saved state only after the server accepts phone and
     * password, so a call before that throws.
     */
    override fun getPassword(): String = viewModel.value.password ?: throw IllegalStateException("Password is null")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val views = LoginActivityBinding.inflate(layoutInflater)
        val binding = CoordinatorBinding(views.root, views.appBarLayout, views.root, views.navHostFragment, views.toolbar, 1)
        setContentView(binding.root)
        binding.toolbar.setNavigationOnClickListener(ClickListener(this))
        // Must follow setContentView: the NavHostFragment exists only after the layout is
        // inflated, and a layout without it makes this cast fail.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navHostFragment.navController.addOnDestinationChangedListener(NavDestinationListener(binding))
        lifecycleScope.launchWhenCreated { LoginActivityUiStateObserver(this@LoginActivity).observeUiState() }
    }

    override fun setUnlocked(isUnlocked: Boolean) {
        val intent = Intent(this, MainActivity::class.java)
        // The argument is not read; either value starts MainActivity in a cleared task, so Back
        // cannot return to login.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    companion object {
        // read by NavDestinationListener and ClickListener
        const val MARKER = 0
        const val INITIAL_STATE = 0
    }
}
