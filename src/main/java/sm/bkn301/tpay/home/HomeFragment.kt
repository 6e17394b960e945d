package sm.bkn301.tpay.home

import errors.ErrorFormatter

import app.home.observers.CardBalance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.d0_2

import com.kreosoft.tpay.R
import com.kreosoft.tpay.databinding.HomeFragmentBinding

import dagger.hilt.android.AndroidEntryPoint

import app.format.AndroidRelativeTimeFormatter
import app.format.DateFormatter
import app.format.MaskingNumberFormatter
import app.format.NumberFormatter
import androidx.recyclerview.widget.DividerItemDecoration
import decoration.DotsIndicatorDecoration
import app.cards.ui.CardAdapter
import adapter.TransactionAdapter

import util.getDividerDrawable

import java.text.NumberFormat
import javax.inject.Inject

import kotlinx.coroutines.flow.collect

import sm.bkn301.tpay.data.model.card.Card
import sm.bkn301.tpay.data.model.transaction.Transaction

@AndroidEntryPoint
class HomeFragment : Fragment() {

    private var binding: HomeFragmentBinding? = null

    private lateinit var navController: NavController

    @Inject
    lateinit var currencyFormatter: NumberFormatter

    /**
     * No fraction digits, so a ratio of 0.256 is shown as 26 %.
     */
    private val percentFormat = NumberFormat.getPercentInstance().apply {
        maximumFractionDigits = 0
    }

    @Inject
    lateinit var availabilityCurrencyFormatter: NumberFormatter

    @Inject
    lateinit var errorFormatter: ErrorFormatter

    private val viewModel: HomeViewModel by viewModels()

    @Inject
    lateinit var cardAdapter: CardAdapter

    private lateinit var lastTransactionsAdapter: TransactionAdapter

    private lateinit var cardTransactionsAdapter: TransactionAdapter

    @Inject
    lateinit var transactionDateFormatter: DateFormatter

    private var layoutManager: LinearLayoutManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navController = findNavController()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        HomeFragmentBinding.inflate(inflater, container, false).also {
            binding = it
        }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        with(binding!!.cardRecyclerView) {
            // Kept in a field so getCurrentCard can read the position; cleared again in
            // onDestroyView.
            this@HomeFragment.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // Keeps up to four off-screen card views ready without rebinding.
            setItemViewCacheSize(4)
            layoutManager = this@HomeFragment.layoutManager
            // Deferred through the view's message queue so the first selection runs after the list
            // has been laid out and the adapter set below is attached.
            post { selectCard(getCurrentCard()) }
            adapter = cardAdapter

            // Page indicator dots drawn below the cards
            val dotRadius = resources.getDimensionPixelSize(R.dimen.dot_radius)
            val dotsHeight = resources.getDimensionPixelSize(R.dimen.dot_height) + dotRadius
            val activeColor = ContextCompat.getColor(context, R.color.activeDot)
            val inactiveColor = ContextCompat.getColor(context, R.color.inactiveDot)
            addItemDecoration(
                DotsIndicatorDecoration(dotRadius, dotRadius * 2, dotsHeight, inactiveColor, activeColor)
            )
            d0_2().a(this)
            // With no item animator, card changes are applied without change animations.
            itemAnimator = null
        }
        binding!!.cardRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Only a settled scroll reselects, so the selection follows the card the list
                // comes to rest on and skips intermediate positions.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    selectCard(getCurrentCard())
                }
            }
        })

        with(binding!!.lastTransactionRecyclerView) {
            layoutManager = LinearLayoutManager(context)

            addItemDecoration(
                DividerItemDecoration(context, LinearLayoutManager.VERTICAL).apply {
                    drawable = context.getDividerDrawable()
                }
            )
            lastTransactionsAdapter = TransactionAdapter(
                currencyFormatter = currencyFormatter,
                onTransactionClicked = { viewModel.onTransactionClicked(it) },
                dateFormatter = transactionDateFormatter,
                timeFormatter = AndroidRelativeTimeFormatter()
            )
            adapter = lastTransactionsAdapter
        }

        binding!!.mainLayout.setOnClickListener {
            selectCard(getCurrentCard())
        }

        with(binding!!.authTransactionRecyclerView) {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                DividerItemDecoration(context, LinearLayoutManager.VERTICAL).apply {
                    drawable = context.getDividerDrawable()
                }
            )
            // No click callback here, so authorised transactions are not clickable.
            cardTransactionsAdapter = TransactionAdapter(
                currencyFormatter = currencyFormatter,
                dateFormatter = transactionDateFormatter,
                timeFormatter = AndroidRelativeTimeFormatter()
            )
            adapter = cardTransactionsAdapter
        }

        // Each collector is suspended while the fragment is below the started state and continues
        // once it is started again.
        lifecycleScope.launchWhenStarted {
            viewModel.navigationActionFlow.collect {
                navigateIfOnHome(it)
            }
        }
        lifecycleScope.launchWhenStarted {
            viewModel.errorFlow.collect {
                Toast.makeText(requireContext(), errorFormatter.format(it), Toast.LENGTH_SHORT).show()
            }
        }
        lifecycleScope.launchWhenStarted {
            viewModel.cards.collect {
                cardAdapter.cards = it
                // The whole list is replaced, so every card is rebound.
                cardAdapter.notifyDataSetChanged()
            }
        }
        lifecycleScope.launchWhenStarted {
            viewModel.cardBalance.collect { bindAvailability(it) }
        }
        lifecycleScope.launchWhenStarted {
            viewModel.lastTransactions.collect { transactions -> showTransactions(transactions) }
        }
        lifecycleScope.launchWhenStarted {
            viewModel.authTransactions.collect {
                // The header and list are hidden together when there are no authorised
                // transactions.
                binding?.authTransactionsHeader?.isVisible = it.isNotEmpty()
                binding?.authTransactionRecyclerView?.isVisible = it.isNotEmpty()
                cardTransactionsAdapter.setTransactions(it, false)
            }
        }
        lifecycleScope.launchWhenStarted {
            viewModel.isCardStatusLoadingFlow.collect {
                binding?.detailsProgressBar?.isVisible = it
            }
        }
        lifecycleScope.launchWhenStarted {
            viewModel.preactivationWarning.collect {
                // The layout is shown only when there is a message to put in it.
                binding?.preactivationLayout?.isVisible = it != null
                binding?.preactivationMessage?.text = it
            }
        }
        // Unlike the other collectors, warnings are only collected while the fragment is resumed.
        lifecycleScope.launchWhenResumed {
            viewModel.latestWarning.collect { item ->
                binding?.warning?.root?.isVisible = item != null
                binding?.warning?.warningTitleText?.text = item?.title
                binding?.warning?.warningBodyText?.text = item?.text
            }
        }
        lifecycleScope.launchWhenStarted {
            viewModel.isLoading.collect {
                binding?.progressBar?.isVisible = it
                // The progress bar and main content are never visible at the same time.
                binding?.mainContent?.isVisible = !it
            }
        }
        lifecycleScope.launchWhenStarted {
            viewModel.cardInfo.collect { info ->
                binding?.cardInfo?.run {
                    bank.text = info.bank
                    iban.text = info.iban
                    type.text = info.type
                }
            }
        }
    }

    fun bindAvailability(cardBalance: CardBalance) {
        with(binding!!.availability) {
            visibilityToggle.setImageResource(
                if (viewModel.isDetailsLoading.value) R.drawable.ic_visibility_on else R.drawable.ic_visibility_off
            )
            // The listener captures this balance and is replaced on each bind, so the toggle
            // always acts on the latest one.
            visibilityToggle.setOnClickListener { viewModel.toggleDetailsVisibility(cardBalance) }
        }
        // Rebuilt on every bind so the masking argument follows isDetailsLoading at the moment
        // this balance is bound.
        val detailsCurrencyFormatter = MaskingNumberFormatter(
            currencyFormatter,
            if (viewModel.isDetailsLoading.value) {
                0
            } else {
                1
            }
        )
        val detailsAvailabilityFormatter = MaskingNumberFormatter(
            availabilityCurrencyFormatter,
            if (viewModel.isDetailsLoading.value) {
                0
            } else {
                1
            }
        )
        with(binding!!.availability) {
            root.isVisible = cardBalance.availability != null
            cardAvailability.text = cardBalance.availability?.let {
                detailsAvailabilityFormatter.format(it)
            }
            // A plafond of zero or less counts as absent, which hides the bar and percentage and
            // keeps the division below from running with a zero divisor.
            val plafond = cardBalance.plafond?.takeIf { it > 0 }
            cardPlafond.isVisible = plafond != null
            cardPlafond.text = cardBalance.plafond?.let {
                getString(
                    R.string.plafond,
                    detailsAvailabilityFormatter.format(it)
                )
            }
            progressAvailability.isVisible = plafond != null
            plafondPercentage.isVisible = plafond != null
            if (cardBalance.availability != null && plafond != null) {
                // Example: availability 250 and plafond 1000 give a bar at 250 of 1000 and a ratio
                // of 0.25, shown as 25 % in the locale's format.
                progressAvailability.max = plafond
                // The progress bar only takes an Int, so availability is converted first.
                progressAvailability.progress = cardBalance.availability.toInt()
                plafondPercentage.text = percentFormat.format(cardBalance.availability.toDouble() / plafond)
            }
            authorizedBalance.isVisible = cardBalance.authorizedBalance != null
            authorizedBalanceTitle.isVisible = cardBalance.authorizedBalance != null
            authorizedBalance.text = if (cardBalance.authorizedBalance != null) {
                getString(
                    R.string.card_auth_balance,
                    detailsCurrencyFormatter.format(cardBalance.authorizedBalance.toDouble())
                )
            } else {
                null
            }
            accountedBalanceTitle.isVisible = cardBalance.accountedBalance != null
            accountedBalance.isVisible = cardBalance.accountedBalance != null
            accountedBalance.text = if (cardBalance.accountedBalance != null) {
                getString(
                    R.string.card_balance,
                    detailsCurrencyFormatter.format(cardBalance.accountedBalance.toDouble())
                )
            } else {
                null
            }
        }
    }

    fun getCurrentCard(): Card? =
        layoutManager?.T0()?.let {
            // getOrNull turns an index outside the card list, including when the list is empty,
            // into a null card.
            val list = cardAdapter.cards.toMutableList()
            list.getOrNull(it)
        }

    fun selectCard(it: Card?) {
        // A null card is passed on as a null id.
        viewModel.selectCard(it?.id)
    }

    fun showTransactions(transactions: List<Transaction>) {
        val visible = transactions.isNotEmpty()
        binding!!.lastTransactionsHeader.isVisible = visible
        binding!!.lastTransactionRecyclerView.isVisible = visible
        lastTransactionsAdapter.setTransactions(transactions, false)
    }

    fun navigateIfOnHome(directions: NavDirections) {
        val controller = navController
        // Actions are resolved from the current destination, so an event that arrives after home
        // is left is dropped instead of being navigated from another screen.
        if (controller.currentDestination?.id == R.id.home) {
            controller.navigate(directions)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        layoutManager = null
        // The injected card adapter outlives the view, so all adapters are detached before the
        // binding is dropped.
        binding!!.cardRecyclerView.adapter = null
        binding!!.authTransactionRecyclerView.adapter = null
        binding!!.lastTransactionRecyclerView.adapter = null
        binding = null
    }
}
