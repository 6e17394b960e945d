package sm.bkn301.tpay.session.resetpassword

import android.os.Bundle
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.NavDestinationListener
import app.ui.binding.CoordinatorBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.kreosoft.tpay.R
import app.elmevex.ClickListener
import androidx.lifecycle.lifecycleScope
import app.profile.DialogClickHandler
import app.resetpassword.coroutines.observeConfirmPasswordRequest
import app.resetpassword.coroutines.InjectableResetPasswordActivity
import app.resetpassword.coroutines.observeResetPasswordRequest
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.viewbinding.ViewBindings as ViewBindingUtils

/**
 * Hosts the reset-password navigation graph and keeps the final result dialog alive across
 * recreation.
 */
class ResetPasswordActivity : InjectableResetPasswordActivity() {

    val viewModel by viewModels<ResetPasswordViewModel>()

    lateinit var binding: CoordinatorBinding
    internal lateinit var navController: NavController
    /**
     * Saved and restored under "reset_pwd_success" and "reset_pwd_message". While true, the result
     * dialog is shown again after recreation.
     */
    internal var resetSuccess = false
    internal var resetMessage: String? = null

    /**
     * Marks success and keeps the message first, so a recreation while the dialog is up shows it
     * again.
     */
    internal fun showMessage(message: String) {
        resetSuccess = true
        resetMessage = message
        val builder = MaterialAlertDialogBuilder(this)
        builder.setMessage(message)
        builder.setPositiveButton(R.string.ok, DialogClickHandler(this))
        // Not cancelable, so the positive button is the only way to close it.
        builder.setCancelable(false)
        builder.create().show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No parent is passed. The root must be a CoordinatorLayout or the cast below throws.
        val view = layoutInflater.inflate(R.layout.reset_password_activity, null, false)
        // Id of the required view looked up last, reported if it is missing
        var missingId = R.id.appBarLayout
        val appBarLayout = ViewBindingUtils.findChildViewById(view, R.id.appBarLayout) as AppBarLayout?
        if (appBarLayout != null) {
            val coordinatorLayout = view as CoordinatorLayout
            val navHostFragmentView =
                ViewBindingUtils.findChildViewById(view, R.id.nav_host_fragment) as FragmentContainerView?
            if (navHostFragmentView != null) {
                missingId = R.id.toolbar
                val toolbar = ViewBindingUtils.findChildViewById(view, R.id.toolbar) as MaterialToolbar?
                if (toolbar != null) {
                    // coordinatorLayout fills both the root and the coordinator slot.
                    binding = CoordinatorBinding(
                        coordinatorLayout,
                        appBarLayout,
                        coordinatorLayout,
                        navHostFragmentView,
                        toolbar,
                        2
                    )
                    setContentView(binding.root)
                    val navHostFragment =
                        supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
                    navController = navHostFragment.navController
                    binding.toolbar.setNavigationOnClickListener(ClickListener(this))
                    navController.addOnDestinationChangedListener(NavDestinationListener(this))
                    // On a first launch the bundle is null, so the flags stay false and null and
                    // no dialog is shown.
                    resetSuccess = savedInstanceState?.getBoolean("reset_pwd_success") ?: false
                    resetMessage = savedInstanceState?.getString("reset_pwd_message", null)
                    if (resetSuccess) showMessage(resetMessage.orEmpty())
                    lifecycleScope.launchWhenCreated { observeResetPasswordRequest() }
                    lifecycleScope.launchWhenCreated { observeConfirmPasswordRequest() }
                    return
                }
            } else {
                missingId = R.id.nav_host_fragment
            }
        }
        // Reached only when a lookup above returns null; missingId names that view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.apply {
            putBoolean("reset_pwd_success", resetSuccess)
            putString("reset_pwd_message", resetMessage)
        }
    }

    companion object {

        const val DEFAULT_CODE = 0

        // read by NavDestinationListener and ClickListener
        const val MARKER = 0
        const val INITIAL_STATE = 0

        /**
         * Gives module-wide access to the private viewModel. Inside the getter the member property
         * takes precedence over this extension, so it does not recurse.
         */
        internal val ResetPasswordActivity.viewModel get() = this.viewModel

    }
}
