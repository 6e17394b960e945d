/*
 * Two collectors tie the view model's flows to the screen. A non-null result moves the nav graph
 * from the authorize fragment to the result fragment, and a true finish value closes the activity.
 * Both collect only while the activity is started.
 */
package sm.bkn301.tpay.sca.authorizetransaction

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.kreosoft.tpay.R
import com.kreosoft.tpay.databinding.AuthorizeTransactionActivityBinding
import evrarex.HiltAuthorizeTransactionActivity
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull

/**
 * Approves or rejects one pending SCA authorization (extra "pending_transaction", which the view
 * model reads from its saved state), then shows the result until the user finishes.
 */
class AuthorizeTransactionActivity : HiltAuthorizeTransactionActivity() {

    /**
     * Scoped to the activity, so the state survives rotation.
     */
    private val viewModel: AuthorizeTransactionViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AuthorizeTransactionActivityBinding.inflate(layoutInflater).root)
        val navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

        lifecycleScope.launchWhenStarted {
            viewModel.resultFlow.filterNotNull().collect {
                // This check stops a repeated result, or a re-collection after restart, from
                // navigating again once the result screen is showing, because the action starts
                // from the authorize fragment.
                if (navController.currentDestination?.id == R.id.authorizeTransactionFragment) {
                    navController.navigate(R.id.action_authorizeTransactionFragment_to_authorizeTransactionResultFragment)
                }
            }
        }
        lifecycleScope.launchWhenStarted {
            // The filter passes only true; false or null leave the activity open.
            viewModel.finishFlow.filter { it == true }.collect { finish() }
        }
    }
}
