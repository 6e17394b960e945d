package sm.bkn301.tpay.session.register

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import app.register.RegisterActivityBase
import com.kreosoft.tpay.R
import kotlinx.coroutines.flow.collect
import sm.bkn301.tpay.MainActivity

class RegisterActivity : RegisterActivityBase() {
    private val viewModel: RegisterViewModel by viewModels()

    private var biometricDialogShown: Boolean = false

    /**
     * Set by RegisterStep1Fragment before it navigates on; the non-null assertion throws if this
     * is read before that step stored it.
     */
    override val password: String
        get() = viewModel.savedStateHandle["password"]!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.register_activity)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { v ->
            onBackPressed()
        }
        lifecycleScope.f {
            viewModel.confirmRegister.collect{
                finishRegister()
            }
        }

        // Restores the flag after recreation so the biometrics dialog is shown again instead of
        // being lost.
        if (savedInstanceState != null) {
            biometricDialogShown = savedInstanceState.getBoolean("biometric_dialog_shown")
        }
        if (biometricDialogShown) {
            showEnableBiometricsDialog()
        }
    }

    override fun setUnlocked(unlocked: Boolean) {
        val mainIntent = Intent(this, MainActivity::class.java)
        // Clearing the task drops the registration screens, so Back from MainActivity cannot
        // return to them.
        mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(mainIntent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("biometric_dialog_shown", biometricDialogShown)
        super.onSaveInstanceState(outState)
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
