/*
 * Passes the navigation argument id into the view model and inflates a binding that exists only
 * between onCreateView and onDestroyView. onViewCreated wires the toolbar and starts three
 * collectors tied to the view lifecycle. One copies each loaded authChannels value into the
 * checkboxes, one reports a save outcome from channelResult and then resets it to null, and one
 * merges both loading flags to lock or unlock the controls. A save sends whatever the checkboxes
 * show when the save item is tapped.
 */
package sm.bkn301.tpay.card.enablechannel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.state.showErrorSnackbar
import com.kreosoft.tpay.databinding.EnableChannelBinding
import com.kreosoft.tpay.R
import dagger.hilt.android.AndroidEntryPoint
import dordadex.EnableChannelFragmentArgs
import dordadex.HiltEnableChannelFragment
import errors.ErrorFormatter
import io.state.LoadState
import javax.inject.Inject
import kotlinx.coroutines.flow.combine

/**
 * Fragment for managing authorization channel settings. Allows toggling POS, ATM, and Internet
 * transaction capabilities for a card. Provides UI feedback for channel enablement operations and
 * handles loading states.
 *
 * @see EnableChannelViewModel
 */
@AndroidEntryPoint
class EnableChannelFragment : HiltEnableChannelFragment() {
    /**
     * Non-null only while the view exists; any binding!! access after onDestroyView throws, so it
     * is read only from code scoped to the view lifecycle.
     */
    var binding: EnableChannelBinding? = null
    val viewModel: EnableChannelViewModel by viewModels()
    private val args: EnableChannelFragmentArgs by navArgs()
    @Inject lateinit var errorFormatter: ErrorFormatter

    /**
     * Passing false hides the save item, disables the three checkboxes and shows the progress
     * indicator; passing true reverses each of these.
     */
    fun setControlsEnabled(enabled: Boolean) {
        binding!!.toolbar.menu.findItem(R.id.save).isVisible = enabled
        binding!!.posCheck.isEnabled = enabled
        binding!!.atmCheck.isEnabled = enabled
        binding!!.internetCheck.isEnabled = enabled
        binding!!.enableChannelProgress.visibility =
            if (enabled) View.GONE else View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, so it runs once per fragment instance rather than on every view
        // recreation.
        viewModel.selectedCountryId.value = args.id
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = EnableChannelBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.let {
            with(it.toolbar) {
                setNavigationOnClickListener { _ -> findNavController().navigateUp() }
                // Returning true marks the save item as handled; any other item falls through with
                // false.
                setOnMenuItemClickListener { item ->
                    if (item.itemId == R.id.save) {
                        viewModel.enableChannels(
                            it.posCheck.isChecked,
                            it.atmCheck.isChecked,
                            it.internetCheck.isChecked
                        )
                        return@setOnMenuItemClickListener true
                    } else return@setOnMenuItemClickListener false
                }
            }
        }
        // Controls start locked so nothing can be saved before the first authChannels value; the
        // combined collector below unlocks them once nothing is loading.
        setControlsEnabled(false)
        // launchWhenStarted on the view lifecycle pauses collection while the view is below
        // STARTED and cancels it when the view is destroyed, so binding is non-null whenever these
        // handlers run.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.authChannels.collect { result ->
                when (result) {
                    is LoadState.Error -> {
                        binding!!.root.showErrorSnackbar(
                            errorFormatter.format(result.error)
                        )
                    }
                    is LoadState.Loading -> {}
                    is LoadState.Success -> {
                        // Update UI with current states
                        binding!!.posCheck.isChecked = result.data.authPOS
                        // Each Success overwrites the checkbox states, including changes the user
                        // has not saved.
                        binding!!.atmCheck.isChecked = result.data.authATM
                        binding!!.internetCheck.isChecked = result.data.authOnline
                    }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.channelResult.collect { result ->
                when (result) {
                    is LoadState.Error -> {
                        binding!!.root.showErrorSnackbar(
                            errorFormatter.format(result.error)
                        )
                        // Resetting to null ends the error state, so the combined loading flag
                        // clears and the same error value is not delivered again.
                        viewModel.channelResult.value = null
                    }
                    is LoadState.Loading -> {
                        // Controls are managed by the loading combine below
                    }
                    is LoadState.Success -> {
                        // Succeeded, reset to idle
                        viewModel.channelResult.value = null
                    }
                    null -> {}
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // A null channelResult counts as not loading; the controls unlock only when
            // authChannels has left Loading and no save is in Loading.
            combine(viewModel.authChannels, viewModel.channelResult) { channels, result ->
                    channels.isLoading || result?.isLoading == true
                }
                .collect { isLoading -> setControlsEnabled(!isLoading) }
        }
    }

    companion object {
        // read by app.elmevex.ClickListener
        const val INITIAL_ID = 0
    }
}
