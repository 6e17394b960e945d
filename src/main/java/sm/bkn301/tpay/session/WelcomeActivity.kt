/*
 * Entry screen for users without a session: three buttons start login, registration or password
 * reset as a new activity on top of this one, which stays in the back stack so Back returns here.
 */
package sm.bkn301.tpay.session

import android.content.Intent
import android.os.Bundle
import app.inject.InjectableWelcomeActivity
import com.kreosoft.tpay.databinding.WelcomeActivityBinding
import sm.bkn301.tpay.session.login.LoginActivity
import sm.bkn301.tpay.session.register.RegisterActivity
import sm.bkn301.tpay.session.resetpassword.ResetPasswordActivity

/**
 * The screen without a session: the way to login, registration and password reset.
 */
class WelcomeActivity : InjectableWelcomeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = WelcomeActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Plain explicit intents with no extras or flags; the started screens receive nothing from
        // here.
        binding.login.setOnClickListener { startActivity(Intent(this, LoginActivity::class.java)) }
        binding.register.setOnClickListener { startActivity(Intent(this, RegisterActivity::class.java)) }
        binding.forgotPassword.setOnClickListener { startActivity(Intent(this, ResetPasswordActivity::class.java)) }
    }
}
