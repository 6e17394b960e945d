/*
 * Shows and edits four authorization flags for the id passed in the navigation arguments. onCreate
 * pushes that id into the view model before any view exists. onViewCreated starts three
 * collectors: one fills the checkboxes from observeCountries(), one reports and clears one-shot
 * results in enableState, and one combines both to lock the controls while either is loading.
 * Saving builds an AuthCountry from the current checkbox states and hands it to enableCountries.
 */
package sm.bkn301.tpay.card.enablecountry

import android.os.Bundle
import base.BaseFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import args.EnableCountryFragmentArgs
import com.kreosoft.tpay.R
import dagger.hilt.android.AndroidEntryPoint
import com.kreosoft.tpay.databinding.EnableCountryBinding
import errors.ErrorFormatter
import javax.inject.Inject
import kotlinx.coroutines.flow.combine
import sm.bkn301.tpay.data.model.card.AuthCountry
import io.state.LoadState
import app.state.showErrorSnackbar

@AndroidEntryPoint
class EnableCountryFragment : BaseFragment() {

    private var _binding: EnableCountryBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    val binding get() = _binding!!

    val viewModel: EnableCountryViewModel by viewModels()
    private val navArgs by navArgs<EnableCountryFragmentArgs>()
    @Inject lateinit var errorFormatter: ErrorFormatter

    override fun inject() {
        (generatedComponent() as EnableCountryFragmentInjector).inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the id is in place before the collectors in onViewCreated subscribe;
        // the fragment-scoped view model keeps it across view recreation.
        viewModel.selectedCountryId.value = navArgs.countryId
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = EnableCountryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
            toolbar.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.save -> {
                        val selectedId = navArgs.countryId
                        // Flags are read from the checkboxes at click time, so the user's current
                        // edits are what get sent.
                        val countries = AuthCountry(selectedId, rsmCheck.isChecked, italyCheck.isChecked, euCheck.isChecked, restofworldCheck.isChecked)
                        viewModel.enableCountries(selectedId, countries)
                        // Returning true marks the click as consumed; any other item falls through
                        // with false.
                        true
                    }
                    else -> false
                }
            }

            // Controls start disabled and stay so until the combined collector below sees nothing
            // loading, so the user cannot save before flags arrive.
            setControlsEnabled(false)

            // Observe selected country flags
            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                // Each Success overwrites all four checkboxes, so a later emission replaces edits
                // the user has not saved yet.
                viewModel.observeCountries().collect { state ->
                    when (state) {
                        is LoadState.Loading -> { /* handled by the combined loading collector */ }
                        is LoadState.Error -> {
                            binding.root.showErrorSnackbar(errorFormatter.format(state.error))
                        }
                        is LoadState.Success -> {
                            val flags = state.data
                            binding.rsmCheck.isChecked = flags.authSM
                            binding.italyCheck.isChecked = flags.authIT
                            binding.euCheck.isChecked = flags.authEU
                            binding.restofworldCheck.isChecked = flags.authRestWorld
                        }
                    }
                }
            }

            // Observe enableState for one-shot actions
            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                viewModel.enableState.collect { state ->
                    when (state) {
                        is LoadState.Error -> {
                            binding.root.showErrorSnackbar(errorFormatter.format(state.error))
                            // Resetting to null stops the same Error from showing again when the
                            // collector restarts, since a StateFlow replays its current value to
                            // new collectors.
                            viewModel.enableState.value = null
                        }
                        is LoadState.Success -> {
                            // Success needs no message; clearing it lets the combined collector
                            // see a non-loading state and re-enable the controls.
                            viewModel.enableState.value = null
                        }
                        else -> {}
                    }
                }
            }

            // Combine the observeCountries() flow's loading state with enableState so both drive UI disable/enable
            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                combine(
                    viewModel.observeCountries(),
                    viewModel.enableState
                ) { countriesState, enableState ->
                    // Return true when anything is loading
                    val countriesLoading = countriesState.isLoading
                    // enableState is null before any save and after a reset, and both count as not
                    // loading.
                    val workLoading = enableState?.isLoading == true
                    // For example, countries in Success with enableState in Loading gives false ||
                    // true = true, so the controls stay disabled until the save finishes.
                    countriesLoading || workLoading
                }.collect { isLoading ->
                    // Enable controls when nothing is loading; disable while either loading
                    setControlsEnabled(!isLoading)
                }
            }
        }
    }

    private fun setControlsEnabled(enabled: Boolean) {
        // Hiding the save item while disabled prevents a second save from being started while one
        // is pending.
        binding.toolbar.menu.findItem(R.id.save).isVisible = enabled

        binding.rsmCheck.isEnabled = enabled
        binding.italyCheck.isEnabled = enabled
        binding.euCheck.isEnabled = enabled
        binding.restofworldCheck.isEnabled = enabled

        binding.enableCountryProgress.visibility = if (!enabled) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        // Dropping the reference lets the old view hierarchy be collected while the fragment
        // itself lives on.
        _binding = null
        super.onDestroyView()
    }

    companion object {
        // read by app.elmevex.ClickListener
        const val ZERO_VALUE = 0
    }
}
