package sm.bkn301.tpay

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.navigation.NavHostController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import app.InjectableActivity
import app.NavDestinationListener
import app.sca.ActivationRepository
import com.kreosoft.tpay.R
import com.kreosoft.tpay.databinding.MainActivityBinding
import javax.inject.Inject
import sm.bkn301.tpay.feature.jalveto.ui.JalveToActivity
import sm.bkn301.tpay.sca.handler.SBMainActivityHandler

/**
 * The main screen: home, transactions and profile under the bottom navigation. It answers the SCA
 * SDK's commands (activation, authentication) while it lives, and shows the unread priority
 * messages when it opens.
 */
class MainActivity : InjectableActivity() {

    @Inject
    lateinit var activationRepository: ActivationRepository

    val viewModel: Lazy<MainViewModel> = viewModels()

    lateinit var sbHandler: SBMainActivityHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        // The NavHostFragment leaves its controller off the activity's back dispatcher, where only
        // the fragment managers' callbacks would take back: a dialog destination (card settings)
        // was never popped, and back finished the activity.
        (navController as NavHostController).setOnBackPressedDispatcher(onBackPressedDispatcher)
        NavigationUI.setupWithNavController(binding.bottomNavigationView, navController)
        navController.addOnDestinationChangedListener(NavDestinationListener(this))
        viewModel.value
        sbHandler = SBMainActivityHandler(this)
        activationRepository.addHandler(sbHandler)
        if (savedInstanceState == null) {
            startActivity(Intent(this, JalveToActivity::class.java))
        }
    }

    override fun onDestroy() {
        activationRepository.removeHandler(sbHandler)
        super.onDestroy()
    }

    companion object {
        // read by NavDestinationListener
        const val MARKER = 0
    }
}
