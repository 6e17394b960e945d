/*
 * Hosts the registration flow with a toolbar whose navigation icon acts as Back, and leaves for
 * MainActivity once unlocking is reported. The password comes from the saved state of the
 * RegisterViewModel shared with the step fragments, which RegisterStep1Fragment fills before
 * moving to the next step.
 */
package sm.bkn301.tpay.session.register

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import app.register.ObserveConfirmRegisterRequest
import app.register.RegisterActivityBase
import com.kreosoft.tpay.R
import sm.bkn301.tpay.MainActivity

class RegisterActivity : RegisterActivityBase() {
    val viewModel: RegisterViewModel by viewModels()

    /**
     * Precondition: "password" must already be stored by step one, otherwise the non-null
     * assertion throws a NullPointerException.
     */
    override fun getPassword(): String =
        viewModel.savedStateHandle["password"]!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.register_activity)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { v ->
            onBackPressed()
        }
        // A confirmed registration offers biometric unlock; BiometricLoginActivity.onCreate
        // already reopens that dialog after recreation.
        lifecycleScope.launchWhenCreated {
            ObserveConfirmRegisterRequest(this@RegisterActivity)(this)
        }
    }

    override fun setUnlocked(unlocked: Boolean) {
        val mainIntent = Intent(this, MainActivity::class.java)
        // NEW_TASK together with CLEAR_TASK wipes the current task, so Back from MainActivity
        // cannot return to any registration screen.
        mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(mainIntent)
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
