/*
 * Status screen of a card's SCA settings: it inflates its layout, wires the new-password button
 * and the toolbar's navigation icon to one listener class, and starts three coroutines that follow
 * the shared ScaSettingsViewModel's events, loading and errors while the view is started. The view
 * model comes from the host activity, so the new-password screen works on the same card id and the
 * same flows.
 */
package sm.bkn301.tpay.sca.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.kreosoft.tpay.databinding.ScaSettingsFragmentBinding
import errors.ErrorFormatter
import javax.inject.Inject
import sca.settings.di.ObserveErrorsCoroutine
import sca.settings.di.ObserveEventsCoroutine
import sca.settings.di.ObserveLoadingCoroutine
import sca.settings.di.ScaSettingsFragmentBase
import sca.settings.di.ScaSettingsFragmentClickListener

/**
 * Whether the card's online-payment password is set, with the way to set or change it.
 */
class ScaSettingsFragment : ScaSettingsFragmentBase() {

    lateinit var binding: ScaSettingsFragmentBinding

    /**
     * Activity-scoped, so both SCA settings fragments in the same activity get one instance.
     */
    val viewModel: ScaSettingsViewModel by activityViewModels()

    @Inject
    lateinit var errorFormatter: ErrorFormatter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ScaSettingsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // One listener class serves both views; only the second argument tells them apart.
        binding.actionNewPassword.setOnClickListener(ScaSettingsFragmentClickListener(this, 0))
        binding.toolbar.setNavigationOnClickListener(ScaSettingsFragmentClickListener(this, 1))

        viewLifecycleOwner.lifecycleScope.launchWhenStarted { ObserveEventsCoroutine(this@ScaSettingsFragment).observe() }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted { ObserveLoadingCoroutine(this@ScaSettingsFragment).observe() }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted { ObserveErrorsCoroutine(this@ScaSettingsFragment).observe() }
    }
}
