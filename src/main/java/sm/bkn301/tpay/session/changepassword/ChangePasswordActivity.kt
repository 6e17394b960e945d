/*
 * Hosts the change-password screen. It inflates the layout, installs the toolbar as the action
 * bar, and starts two observer coroutines on the activity's lifecycle. The ViewModel is scoped to
 * this activity, so both fragments reach the same instance through activityViewModels. One flag,
 * showSuccess, links the three lifecycle methods: showSuccessDialog sets it, onSaveInstanceState
 * writes it under "show_pwd_success", and onCreate reads it back to reopen the dialog.
 */
package sm.bkn301.tpay.session.changepassword

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.elmevex.ClickListener
import app.passwordui.BaseChangePasswordActivity
import app.passwordui.ConfirmPasswordChangeObserver
import app.passwordui.LogoutObserver
import app.profile.DialogClickHandler
import com.kreosoft.tpay.databinding.ChangePasswordActivityBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.kreosoft.tpay.R

class ChangePasswordActivity : BaseChangePasswordActivity() {

    companion object {
        internal const val INITIAL_STATE = 0
    }

    val viewModel by viewModels<ChangePasswordViewModel>()

    /**
     * Starts false on a fresh launch; showSuccessDialog is the only place shown that sets it to
     * true.
     */
    private var showSuccess = false;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ChangePasswordActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener(ClickListener(this))
        // launchWhenCreated runs once the activity is at least CREATED, while the next coroutine
        // suspends whenever the activity falls below STARTED.
        lifecycleScope.launchWhenCreated { ConfirmPasswordChangeObserver(this@ChangePasswordActivity).observe() }
        lifecycleScope.launchWhenStarted { LogoutObserver(this@ChangePasswordActivity).observe() }
        // Show the success dialog again after the activity is recreated
        showSuccess =
            if (savedInstanceState != null) savedInstanceState.getBoolean("show_pwd_success") else false
        // On a first launch savedInstanceState is null, so showSuccess is false and no dialog
        // opens; after a rotation with the dialog up, the saved true reopens it.
        if (showSuccess) {
            showSuccessDialog()
        }

    }

    fun showSuccessDialog() {
        // The flag is set before the dialog is built, so a state save that happens while the
        // dialog is showing records it.
        showSuccess = true
        val builder = MaterialAlertDialogBuilder(this)
            .setMessage(R.string.change_password_success_message)
            .setPositiveButton(R.string.ok, DialogClickHandler(this))
            .setCancelable(false)
        val dialog = builder.create()
        dialog.show()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key must match the one read in onCreate, or the dialog is not restored.
        outState.putBoolean("show_pwd_success", showSuccess)
    }
}
