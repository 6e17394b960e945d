/*
 * Shows a card's ATM, POS and online debit limits as slider rows and reacts to the view model's
 * load and save states. The view model's selected limit is seeded from navigation arguments in
 * onCreate. The binding exists only between onCreateView and onDestroyView, so every binding!!
 * access must happen inside that window. onViewCreated sets up each row, then starts three
 * collectors tied to the view lifecycle: one draws the loaded limits, one shows the save outcome
 * once, and one enables or disables controls from both flows combined.
 */
package sm.bkn301.tpay.card.elmevex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.kreosoft.tpay.databinding.LimitRowBinding
import com.kreosoft.tpay.R
import app.cards.CancelDismissListener
import app.elmevex.CardElmeVexArgs
import app.elmevex.HiltFragment
import app.elmevex.SliderListener
import errors.ErrorFormatter
import app.format.NumberFormatter
import app.tpay.core.DispatchTask
import app.state.showErrorSnackbar
import com.kreosoft.tpay.databinding.CardElmeVexFragmentBinding
import io.state.LoadState
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.flow.combine
import sm.bkn301.tpay.data.model.card.CardElmeVex
import sm.bkn301.tpay.data.model.card.LimitDebitType

class CardElmeVexFragment : HiltFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; the collectors read it only while the view
     * lifecycle is at least STARTED.
     */
    var binding: CardElmeVexFragmentBinding? = null
    private val viewModelDelegate = viewModels<CardElmeVexViewModel>()
    val viewModel get() = viewModelDelegate.value
    /**
     * Formats the current value under each slider, while the compact formatter is used for the
     * maximum and the initial zero placeholders.
     */
    @Inject @field:Named("currencyFormatter") lateinit var currencyFormatter: NumberFormatter
    @Inject @field:Named("currencyNoFractionDigit") lateinit var compactCurrencyFormatter: NumberFormatter
    @Inject lateinit var errorFormatter: ErrorFormatter
    private val argsDelegate = navArgs<CardElmeVexArgs>()
    /**
     * Step applied to every slider in bindLimit, so slider positions run 0, 10, 20 and so on up to
     * the limit's maximum.
     */
    private val stepSize = 10f

    /**
     * Hides the save item, locks the three sliders and shows the progress bar when enabled is
     * false, and reverses all four when it is true.
     */
    private fun setControlsEnabled(enabled: Boolean) {
        binding!!.apply {
            toolbar.menu.findItem(R.id.save).isVisible = enabled
            atm.limitSlider.isEnabled = enabled
            pos.limitSlider.isEnabled = enabled
            internetOnline.limitSlider.isEnabled = enabled
            progressBar.visibility = if (!enabled) View.VISIBLE else View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before any view exists, so the view model knows which limit was chosen before the
        // collectors in onViewCreated start.
        viewModel.selectedLimit.value = argsDelegate.value.limit
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = CardElmeVexFragmentBinding.inflate(inflater, container, false).also {
        binding = it
    }.root

    override fun onDestroyView() {
        // Cleared before super so nothing in this fragment keeps the destroyed view's hierarchy
        // alive.
        binding = null

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.apply {
            toolbar.apply {
                setNavigationOnClickListener { findNavController().navigateUp() }

                // Stays hidden until limits load successfully, so a save can't be triggered before
                // real values are bound.
                menu.findItem(R.id.save).isVisible = false
                setOnMenuItemClickListener(DispatchTask(this@CardElmeVexFragment))
            }
            atm.apply {
                limitDescription.setText(R.string.limit_debit_atm)
                // Placeholder text that remains if the loaded data has no limit of this row's
                // type.
                limitValue.text = compactCurrencyFormatter.format(0.0)
                limitSlider.addOnChangeListener(SliderListener(this, this@CardElmeVexFragment, 0))
                limitInfo.visibility = View.VISIBLE
                limitInfo.setText(R.string.debit_atm_help)
            }
            pos.apply {
                limitDescription.setText(R.string.limit_pos)
                limitValue.text = compactCurrencyFormatter.format(0.0)
                limitSlider.addOnChangeListener(SliderListener(this, this@CardElmeVexFragment, 1))
                limitInfo.visibility = View.VISIBLE
                limitInfo.setText(R.string.limit_debit_pos_help)
            }
            internetOnline.apply {
                limitDescription.setText(R.string.limit_online)
                limitValue.text = compactCurrencyFormatter.format(0.0)
                limitSlider.addOnChangeListener(SliderListener(this@CardElmeVexFragment, this))
                limitInfo.visibility = View.VISIBLE
                limitInfo.setText(R.string.limit_debit_online_help)
            }
        }

        // Starts locked; the combined collector below unlocks the controls once neither the limits
        // nor a save is loading.
        setControlsEnabled(enabled = false)

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.limits.collect {
                val menuItem = binding!!.toolbar.menu.findItem(R.id.save)
                when(it) {
                    is LoadState.Error -> {
                        menuItem.isVisible = false
                        binding!!.progressBar.visibility = View.GONE
                        // INVISIBLE keeps the layout's space while the error text is shown in its
                        // place.
                        binding!!.mainLayout.visibility = View.INVISIBLE
                        binding!!.errorText.text = errorFormatter.format(it.error)
                        binding!!.errorText.visibility = View.VISIBLE
                    }
                    is LoadState.Loading -> {
                        binding!!.progressBar.visibility = View.VISIBLE
                        menuItem.isVisible = false
                    }
                    is LoadState.Success -> {
                        menuItem.isVisible = true
                        binding!!.mainLayout.visibility = View.VISIBLE
                        binding!!.progressBar.visibility = View.GONE

                        // Limits of any other type are skipped by return@forEach, which leaves
                        // only that iteration and not the collector.
                        it.data.limits.forEach { limit ->
                            val limitBind = when(limit.type) {
                                LimitDebitType.ATM -> binding!!.atm
                                LimitDebitType.POS -> binding!!.pos
                                LimitDebitType.ONLINE -> binding!!.internetOnline
                                else -> return@forEach
                            }

                            bindLimit(limitBind, limit)
                        }
                    }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.actionResult.collect {
                if (it is LoadState.Error) {
                    binding!!.limitDebitRoot.showErrorSnackbar(errorFormatter.format(it.error))

                    // Resetting to null makes the snackbar show once per result, and the combined
                    // collector treats null as not loading.
                    viewModel.actionResult.value = null
                } else if (it is LoadState.Success) {
                    val dialogBuilder = AlertDialog.Builder(requireContext())
                    dialogBuilder.setMessage(R.string.card_debit_config_availability)
                    dialogBuilder.setPositiveButton(
                        R.string.ok,
                        CancelDismissListener.cardElmeVexCancel)
                    dialogBuilder.show()

                    // Cleared right after the dialog is shown, so a later restart of collection
                    // doesn't show it again.
                    viewModel.actionResult.value = null
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Controls stay disabled while limits are loading or a save is in progress
            viewModel.limits.combine(viewModel.actionResult) { limits, action ->
                limits.isLoading || action?.isLoading == true
            }.collect {
                // For example, limits in Success while a save is Loading gives true, so the
                // controls stay disabled until the save finishes.
                setControlsEnabled(enabled = !it)
            }
        }
    }

    /**
     * valueFrom and valueTo are set before value so the new value falls inside the range, e.g. a
     * maximum of 5000 and a value of 1200 place the thumb at 1200 on a 0 to 5000 track.
     */
    private fun bindLimit(limitBind: LimitRowBinding, limit: CardElmeVex) {
        limitBind.apply {
            limitSlider.valueFrom = 0f
            limitSlider.valueTo = limit.maxValue.toFloat()
            atmPosLimitTo.text = compactCurrencyFormatter.format(limit.maxValue)
            limitSlider.value = limit.value.toFloat()
            // The current value uses the formatter with fraction digits, while the maximum above
            // uses the compact one.
            atmPosLimitValue.text = currencyFormatter.format(limit.value.toFloat())
            limitSlider.stepSize = this@CardElmeVexFragment.stepSize
        }
    }

    companion object {
        // read by app.elmevex.ClickListener
        const val DEFAULT_FLAG = 0
    }
}
