/*
 * While the progress flag is true, the login button and password field are disabled and the
 * progress bar is shown; false reverses all three, hiding the bar with GONE so it takes no space.
 */
package app.session.coroutines

import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import sm.bkn301.tpay.session.newsession.OldSessionActivity

// observeProgressState
internal class ProgressStateCollector(private val activity: OldSessionActivity) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        activity.binding.login.isEnabled = !value
        activity.binding.passwordInputLayout.isEnabled = !value
        activity.binding.progressBar.visibility = if (value) View.VISIBLE else View.GONE
    }
}
