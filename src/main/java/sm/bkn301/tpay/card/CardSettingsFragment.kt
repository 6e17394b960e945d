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
import app.cards.CardSettingsFragmentArgs
import app.cards.CardSettingsFragmentBase
import app.cards.CardSettingsSelectionHandler
import app.cards.DismissListener
import com.kreosoft.tpay.R
import app.tpay.core.DispatchTask
import databinding.DescriptionItemBinding
import androidx.recyclerview.widget.DividerItemDecoration
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import util.getDividerDrawable
import errors.ErrorFormatter
import app.cards.ui.SettingsListAdapter

/**
 * Shows the settings list for one card and reacts to the view model's state, loading, error and
 * result streams.
 */
class CardSettingsFragment : CardSettingsFragmentBase() {
    private val viewModel: CardSettingsViewModel by viewModels()
    private val args: CardSettingsFragmentArgs by navArgs()
    lateinit var navController: NavController
    /**
     * Non-null only between onCreateView and onDestroyView; any binding!! outside that window
     * throws.
     */
    private var binding: DescriptionItemBinding? = null
    /**
     * Must be assigned before the first error event arrives, or format throws
     * UninitializedPropertyAccessException.
     */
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
        binding = DescriptionItemBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        // The adapter is detached before the binding is dropped; after the next line the view can
        // no longer be reached.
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
        dividerDecoration.drawable = drawable
        binding!!.settingsRecyclerView.addItemDecoration(dividerDecoration)
        // Settings are built from the arguments only when the view model has no state yet.
        // Otherwise an empty list is shown until the collector submits the stored state.
        val initialSettings = if (viewModel.cardSettingsState.value == null) {
            viewModel.cardSettingsGetter.get(
                card = args.card,
                cardStatus = args.cardStatus,
                cardSettings = args.acsCardStatus?.isActive ?: false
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
        // These collectors suspend while the fragment is below STARTED, so the lists and dialogs
        // update only while it is started.
        lifecycleScope.launchWhenStarted {
            viewModel.cardSettingsState.collect { state ->
                adapter.submitList(
                    state ?: initialSettings
                )
            }
        }
        lifecycleScope.launchWhenStarted {
            viewModel.isLoading.collect { loading ->
                binding!!.settingProgress.visibility =
                    if (loading) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            }
        }
        lifecycleScope.launchWhenStarted {
            viewModel.errorEvents.collect { error ->
                val errorText = errorFormatter.format(error)
                MaterialAlertDialogBuilder(requireContext())
                    .setMessage(errorText)
                    .setPositiveButton(R.string.ok, DismissListener.cardSettingsCancel)
                    .show()
            }
        }
        lifecycleScope.launchWhenStarted {
            viewModel.resultEvents.collect {
                MaterialAlertDialogBuilder(requireContext())
                    .setTitle(R.string.success_title)
                    .setMessage(R.string.card_debit_config_availability)
                    .setPositiveButton(
                        R.string.ok,
                        CancelDismissListener.cardSettingsUnlockCancel
                    )
                    .show()
            }
        }
    }
}
