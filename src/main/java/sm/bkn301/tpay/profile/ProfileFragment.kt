/*
 * Shows the profile settings list, the app version and a log-out button, all driven by
 * ProfileViewModel. onCreateView inflates the binding, and onViewCreated wires the RecyclerView to
 * a SettingsListAdapter. onViewCreated then starts four collectors tied to the view lifecycle:
 * setting items go to the adapter, errors become a snackbar, loading toggles the log-out button,
 * and languageChanged applies the stored locale app-wide. The binding lives only from onCreateView
 * to onDestroyView, and the view-lifecycle scope is cancelled when the view is destroyed, so no
 * collector outlives it.
 */
package sm.bkn301.tpay.profile

import app.cards.ui.SettingsListAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.biometric.SecretManager
import com.kreosoft.tpay.R
import com.kreosoft.tpay.databinding.ProfileFragmentBinding
import androidx.recyclerview.widget.DividerItemDecoration
import errors.ErrorFormatter
import javax.inject.Inject
import app.elmevex.ClickListener
import app.prefs.BiometricsPreferences
import app.profile.ProfileFragmentBase
import app.profile.SettingsActionHandler
import util.getDividerDrawable
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.core.view.isVisible
import app.state.showErrorSnackbar

internal class ProfileFragment : ProfileFragmentBase() {
    private var _binding: ProfileFragmentBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView; use it only while the view
     * exists.
     */
    val binding get() = _binding!!
    /**
     * The view model is scoped to this fragment, so it and its flows survive recreation of the
     * view.
     */
    val viewModel: ProfileViewModel by viewModels()

    /**
     * Only read when applying a language change, as the source of the chosen locale.
     */
    @Inject
    lateinit var userPreferences: BiometricsPreferences

    @Inject
    lateinit var secretManager: SecretManager<String>

    @Inject
    lateinit var errorFormatter: ErrorFormatter

    /**
     * A new adapter is made for each view in onViewCreated, so it never outlives the view it is
     * attached to.
     */
    lateinit var settingAdapter: SettingsListAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = ProfileFragmentBinding.inflate(inflater, container, false)
        this._binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        // Detaching the adapter drops the RecyclerView's hold on settingAdapter, whose click
        // handler references this fragment; this must run before _binding is cleared, since
        // binding throws afterwards.
        binding.settingsRecyclerView.adapter = null
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.settingsRecyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            settingAdapter = SettingsListAdapter(1)
            adapter = settingAdapter
            addItemDecoration(
                DividerItemDecoration(context, RecyclerView.VERTICAL).apply {
                    setDrawable(context.getDividerDrawable())
                }
            )
            // Set after the adapter exists, so every row click goes through SettingsActionHandler
            // with this fragment.
            settingAdapter.onItemClickListener = SettingsActionHandler(this@ProfileFragment)
        }

        binding.appVersion.text = getString(R.string.profile_app_version, "3.0.8")

        // launchWhenStarted pauses collection while the view is below STARTED and resumes it
        // when the view starts again.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.settingItems.collect { items ->
                settingAdapter.submitList(items)
            }
        }
        binding.actionLogOut.setOnClickListener(
            ClickListener(this)
        )
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // error is a StateFlow that starts at null, and handleError ignores null, so nothing
            // shows at first; setting the same error again does not re-emit it.
            viewModel.error.collect { error ->
                handleError(errorFormatter, error = error)
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // No progress view is passed, so loading only disables and re-enables the log-out
            // button.
            viewModel.isLoading.collect { isLoading ->
                handleLoading(null, isLoading = isLoading)
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.languageChanged.collect { changed ->
                // The picked language (none: the device's) becomes the app's. The flag is cleared
                // then, or the view model, which outlives the recreation, would drop the next pick.
                if (changed) AppCompatDelegate.setApplicationLocales(LocaleListCompat.create(*listOfNotNull(userPreferences.locale).toTypedArray()))
                viewModel.languageChanged.value = false
            }
        }
    }

    private fun handleError(errorFormatter: ErrorFormatter, error: Throwable?) {
        if (error != null) binding.root.showErrorSnackbar(errorFormatter.format(error))
    }

    private fun handleLoading(progress: View?, isLoading: Boolean) {
        progress?.isVisible = isLoading
        binding.actionLogOut.isEnabled = !isLoading
    }

    companion object {
        // read by app.elmevex.ClickListener
        const val INITIAL_VALUE = 0
    }
}
