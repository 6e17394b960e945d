/*
 * Opens WelcomeActivity from the password-change activity whenever true is emitted; false
 * emissions are ignored.
 */
package app.passwordui

import android.content.Intent
import kotlinx.coroutines.flow.FlowCollector
import sm.bkn301.tpay.session.WelcomeActivity
import sm.bkn301.tpay.session.changepassword.ChangePasswordActivity

class LogoutCollector(private val activity: ChangePasswordActivity) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if(value) {
            val intent = Intent(activity, WelcomeActivity::class.java).apply {
                // Clear the back stack
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            // No finish() call follows, because FLAG_ACTIVITY_CLEAR_TASK already removes this
            // activity and the rest of its task.
            activity.startActivity(intent)        }
    }
}
