/*
 * Shows a card's settings as a divided RecyclerView list and keeps it in step with the view model.
 * The list starts from settings computed from the navigation arguments and then follows
 * cardSettingsState. Meanwhile isLoading toggles a progress view, and errorEvents and resultEvents
 * each open one alert dialog per event. Item clicks go to a CardSettingsSelectionHandler bound to
 * the card's id, and toolbar menu clicks go to a DispatchTask. The binding exists only between
 * onCreateView and onDestroyView, and every collector is tied to the view lifecycle.
 */
package sm.bkn301.tpay.card

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.cards.CancelDismissListener
import app.cards.CardSettingsDialogFragmentArgs
import app.cards.CardSettingsFragmentBase
import app.cards.CardSettingsSelectionHandler
import app.cards.DismissListener
import com.kreosoft.tpay.R
import app.tpay.core.DispatchTask
import com.kreosoft.tpay.databinding.CardSettingsFragmentBinding
import androidx.recyclerview.widget.DividerItemDecoration
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import util.getDividerDrawable
import errors.ErrorFormatter
import app.cards.ui.SettingsListAdapter
import javax.inject.Inject

class CardSettingsFragment : CardSettingsFragmentBase() {
    val viewModel: CardSettingsViewModel by viewModels()
    private val args: CardSettingsDialogFragmentArgs by navArgs()
    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var navController: NavController
    /**
     * Non-null only from onCreateView until onDestroyView, and every !! access below relies on
     * running within that span.
     */
    private var binding: CardSettingsFragmentBinding? = null
    /**
     * Field-injected, and read only when an error event is shown.
     */
    @Inject
    lateinit var errorFormatter: ErrorFormatter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.selectedCardId.value = args.card.id
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CardSettingsFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        // The adapter is detached before the binding is dropped, so the RecyclerView no longer
        // holds it once the view is gone.
        binding!!.settingsRecyclerView.adapter = null
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = findNavController()
        binding!!.toolbar.setOnMenuItemClickListener(
            DispatchTask(this)
        )
        val adapter = SettingsListAdapter(
            2
        )
        val layoutManager = LinearLayoutManager(binding!!.settingsRecyclerView.context)
        binding!!.settingsRecyclerView.layoutManager = layoutManager
        binding!!.settingsRecyclerView.adapter = adapter
        val dividerDecoration = DividerItemDecoration(
            binding!!.settingsRecyclerView.context,
            LinearLayoutManager.VERTICAL
        )
        val drawable = requireContext().getDividerDrawable()
        dividerDecoration.setDrawable(drawable)
        binding!!.settingsRecyclerView.addItemDecoration(dividerDecoration)
        // Settings are computed here only while the view model has no state. If the view is
        // recreated while cardSettingsState already holds a list, the initial list is empty and
        // the collector below submits the stored state instead.
        val initialSettings = if (viewModel.cardSettingsState.value == null) {
            viewModel.cardSettingsGetter.listSettings(
                args.card,
                args.cardStatus,
                args.acsCardStatus?.isActive ?: false
            )
        } else {
            emptyList()
        }
        adapter.submitList(initialSettings)
        adapter.onItemClickListener =
            CardSettingsSelectionHandler(
                this,
                args.card.id
            )
        // launchWhenStarted pauses each collector while the view is below STARTED and cancels it
        // when the view lifecycle is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.cardSettingsState.collect { state ->
                adapter.submitList(
                    state ?: initialSettings
                )
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.isLoading.collect { loading ->
                binding!!.settingProgress.visibility =
                    if (loading) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.errorEvents.collect { error ->
                // Each event is shown once: none yet, or already shown, is skipped.
                if (error == null || error.ready) return@collect
                // Marking the event before showing it means a later collector that receives the
                // same event object, such as one started for a recreated view, skips it instead of
                // opening a second dialog.
                error.ready = true
                val errorText = errorFormatter.format(error.value)
                MaterialAlertDialogBuilder(requireContext())
                    .setMessage(errorText)
                    .setPositiveButton(R.string.ok, DismissListener.cardSettingsCancel)
                    .show()
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.resultEvents.collect {
                if (it == null || it.ready) return@collect
                // Flagged the same way as error events, so each result event opens at most one
                // success dialog.
                it.ready = true
                MaterialAlertDialogBuilder(requireContext())
                    .setTitle(R.string.success_title)
                    .setMessage(R.string.card_debit_config_availability)
                    .setPositiveButton(
                        R.string.ok,
                        CancelDismissListener.cardSettingsDismiss
                    )
                    .show()
            }
        }
    }
}
