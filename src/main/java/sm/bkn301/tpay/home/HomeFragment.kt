/*
 * Shows the home screen: a horizontally paged carousel of cards, a balance and availability panel,
 * a list of recent transactions and a list of card transactions. onViewCreated sets up the three
 * RecyclerViews and their adapters, then starts a group of collector objects in the view lifecycle
 * scope. Each collector is given this fragment, so it can reach the public binding, view model,
 * adapters and methods such as bindAvailability, showTransactions and navigateIfOnHome. The
 * selected card comes from whichever carousel item is fully visible: getCurrentCard reads it and
 * selectCard passes its id to the view model. binding and layoutManager are valid only between
 * onCreateView and onDestroyView, and every binding!! access in between throws once onDestroyView
 * has cleared them.
 */
package sm.bkn301.tpay.home

import errors.ErrorFormatter

import app.home.observers.CardBalance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper

import com.kreosoft.tpay.R
import com.kreosoft.tpay.databinding.HomeFragmentBinding

import dagger.hilt.android.AndroidEntryPoint
import app.cards.ui.ClickListener
import app.home.observers.CardDetailsCollector
import app.home.observers.HiltHomeFragment
import app.home.observers.ObserveAuthTransactions
import app.home.observers.ObserveCardInfo
import app.home.observers.ObserveCardStatusCoroutine
import app.home.observers.ObserveEventsCoroutine
import app.home.observers.ObserveLastTransactions
import app.home.observers.ObserveMapCoroutine
import app.home.observers.ObservePreactivationWarning
import app.home.observers.ResultStateCollector
import app.home.observers.ServiceStatusCollector
import app.home.observers.TransactionDetailsRef
import app.home.observers.TransactionsCollector

import app.format.AndroidRelativeTimeFormatter
import app.format.DateFormatter
import app.format.MaskingNumberFormatter
import app.format.NumberFormatter
import androidx.recyclerview.widget.DividerItemDecoration
import decoration.DotsIndicatorDecoration
import app.cards.ui.CardAdapter
import app.cards.ui.TransactionAdapter

import util.getDividerDrawable

import java.text.NumberFormat
import javax.inject.Inject
import javax.inject.Named
import kotlin.math.roundToInt

import sm.bkn301.tpay.data.model.card.Card
import sm.bkn301.tpay.data.model.transaction.Transaction

@AndroidEntryPoint
class HomeFragment : HiltHomeFragment() {

    /**
     * Public so the collector objects can update views. It is set in onCreateView and nulled in
     * onDestroyView.
     */
    var binding: HomeFragmentBinding? = null

    private lateinit var navController: NavController

    @Inject
    @field:Named("currencyFormatter")
    lateinit var currencyFormatter: NumberFormatter

    /**
     * Uses the default locale's percent style and rounds to whole percent, so 0.3333 formats as
     * "33%".
     */
    private val percentFormat = NumberFormat.getPercentInstance().apply {
        maximumFractionDigits = 0
    }

    @Inject
    @field:Named("currencyFormatter")
    lateinit var availabilityCurrencyFormatter: NumberFormatter

    @Inject
    lateinit var errorFormatter: ErrorFormatter

    /**
     * Scoped to this fragment, so the same instance survives view recreation while the fragment
     * lives.
     */
    val viewModel: HomeViewModel by viewModels()

    @Inject
    lateinit var cardAdapter: CardAdapter

    /**
     * Only assigned in onViewCreated, so calling showTransactions before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var lastTransactionsAdapter: TransactionAdapter

    lateinit var cardTransactionsAdapter: TransactionAdapter

    @Inject
    lateinit var transactionDateFormatter: DateFormatter

    /**
     * Kept as a field so getCurrentCard can ask it for the visible position. It is null before the
     * view exists and after onDestroyView, and getCurrentCard then returns null.
     */
    private var layoutManager: LinearLayoutManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Captured once here and reused by navigateIfOnHome.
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
            this@HomeFragment.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // Keeps up to four off-screen card views ready for reuse before they go to the
            // recycled pool.
            setItemViewCacheSize(4)
            layoutManager = this@HomeFragment.layoutManager
            // A lone card is as wide as the screen; several get a fixed width, so the next one
            // shows beside the current card.
            cardAdapter.cardWidth = resources.displayMetrics.widthPixels
            cardAdapter.fixedWidth = resources.getDimensionPixelSize(R.dimen.card_width)
            // The height follows from the fixed width: a width of 316 px gives 316 / 1.58577 ≈
            // 199.27, which rounds to 199.
            cardAdapter.fixedHeight = (cardAdapter.fixedWidth / 1.58577).roundToInt()
            // Deferred until after layout. findFirstCompletelyVisibleItemPosition returns
            // NO_POSITION while no children are laid out, and the initial selection would then be
            // null. The posted block runs after the adapter below is set.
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
            // Snaps scrolling to a single card, so after a fling exactly one card settles fully
            // visible.
            PagerSnapHelper().attachToRecyclerView(this)
            // Turns off item animations, so carousel updates apply without animating.
            itemAnimator = null
        }
        binding!!.cardRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Selects a card only once scrolling has stopped and the snap has settled, not on
                // each intermediate frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    selectCard(getCurrentCard())
                }
            }
        })

        with(binding!!.lastTransactionRecyclerView) {
            layoutManager = LinearLayoutManager(context)

            addItemDecoration(
                DividerItemDecoration(context, LinearLayoutManager.VERTICAL).apply {
                    setDrawable(context.getDividerDrawable())
                }
            )
            lastTransactionsAdapter = TransactionAdapter(
                currencyFormatter,
                TransactionDetailsRef(this@HomeFragment) as (Transaction) -> Unit, null, null, null, false, false,
                transactionDateFormatter,
                AndroidRelativeTimeFormatter(), 0
            )
            adapter = lastTransactionsAdapter
        }

        // Tapping the main layout reapplies the selection for the card that is fully visible now.
        binding!!.mainLayout.setOnClickListener {
            selectCard(getCurrentCard())
        }
        // "All transactions" selects the transactions tab.
        binding!!.moreTransactionsButton.setOnClickListener(app.elmevex.ClickListener(this))

        with(binding!!.authTransactionRecyclerView) {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                DividerItemDecoration(context, LinearLayoutManager.VERTICAL).apply {
                    setDrawable(context.getDividerDrawable())
                }
            )
            cardTransactionsAdapter = TransactionAdapter(
                currencyFormatter,
                null, null, null, null, false, false,
                transactionDateFormatter,
                AndroidRelativeTimeFormatter(), 0
            )
            adapter = cardTransactionsAdapter
        }

        // Each block runs only while the view lifecycle is at least STARTED, pauses when it drops
        // below that, and is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted { ObserveEventsCoroutine(this@HomeFragment)() }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted { ObserveMapCoroutine(this@HomeFragment)() }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted { ObserveCardStatusCoroutine(this@HomeFragment)() }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted { ObserveCardInfo(this@HomeFragment)(this) }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted { ObservePreactivationWarning(this@HomeFragment)(this) }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted { CardDetailsCollector(this@HomeFragment)() }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted { ObserveAuthTransactions(this@HomeFragment)(this) }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted { ObserveLastTransactions(this@HomeFragment)(this) }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted { TransactionsCollector(this@HomeFragment)() }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted { ServiceStatusCollector(this@HomeFragment)() }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted { ResultStateCollector(this@HomeFragment)() }
    }

    fun bindAvailability(cardBalance: CardBalance) {
        with(binding!!.availability) {
            // The icon follows the view model's current isBalanceShown value at bind time.
            visibilityToggle.setImageResource(
                if (viewModel.isBalanceShown.value) R.drawable.ic_visibility_on else R.drawable.ic_visibility_off
            )
            visibilityToggle.setOnClickListener(ClickListener(this@HomeFragment, cardBalance))
        }
        // Rebuilt on every bind so the masking argument follows isBalanceShown at the moment
        // this balance is bound.
        val detailsCurrencyFormatter = MaskingNumberFormatter(
            currencyFormatter,
            if (viewModel.isBalanceShown.value) {
                0
            } else {
                1
            }
        )
        val detailsAvailabilityFormatter = MaskingNumberFormatter(
            availabilityCurrencyFormatter,
            if (viewModel.isBalanceShown.value) {
                0
            } else {
                1
            }
        )
        with(binding!!.availability) {
            // The whole panel is hidden when there is no availability figure.
            root.isVisible = cardBalance.availability != null
            cardAvailability.text = cardBalance.availability?.let {
                detailsAvailabilityFormatter.format(it)
            }
            // A plafond of zero or below counts as absent. This avoids dividing by zero for the
            // percentage and setting a zero progress maximum. The plafond text is still filled
            // from the raw value but stays hidden.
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
            // Both values are needed here. With availability 250 and plafond 1000 the bar gets max
            // 1000 and progress 250, and the label shows 250.0 / 1000 = 0.25, formatted as "25%".
            if (cardBalance.availability != null && plafond != null) {
                progressAvailability.max = plafond
                // The bar takes Int progress, so availability is truncated toward zero here, while
                // the percentage below uses the Double value.
                progressAvailability.progress = cardBalance.availability.toInt()
                plafondPercentage.text = percentFormat.format(cardBalance.availability.toDouble() / plafond)
            }
            authorizedBalance.isVisible = cardBalance.authorizedBalance != null
            authorizedBalanceTitle.isVisible = cardBalance.authorizedBalance != null
            // The title and value are hidden and the text is cleared together when the authorized
            // balance is null. The accounted balance below follows the same pattern.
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

    /**
     * Returns null when the layout manager is gone or when no card is fully visible. In that case
     * the position is -1 and getOrNull(-1) yields null.
     */
    fun getCurrentCard(): Card? =
        layoutManager?.findFirstCompletelyVisibleItemPosition()?.let {
            // Indexes a copy of the adapter's cards rather than the adapter's list itself.
            val list = cardAdapter.cards.toMutableList()
            list.getOrNull(it)
        }

    fun selectCard(it: Card?) {
        // A null card sends a null id to the view model.
        viewModel.setSelectedCard(it?.id)
    }

    fun showTransactions(transactions: List<Transaction>) {
        // An empty list hides both the header and the list. It is still passed to the adapter, so
        // the adapter's contents are replaced by the empty list.
        val visible = transactions.isNotEmpty()
        binding!!.lastTransactionsHeader.isVisible = visible
        binding!!.lastTransactionRecyclerView.isVisible = visible
        lastTransactionsAdapter.setTransactions(transactions, false)
    }

    fun navigateIfOnHome(directions: NavDirections) {
        val controller = navController
        // Navigates only when the home destination is current. Navigation throws when an action is
        // not reachable from the current destination, which can happen if an event arrives after
        // the user has already left home.
        if (controller.currentDestination?.id == R.id.home) {
            controller.navigate(directions)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapters are detached from their RecyclerViews before binding is dropped. The
        // injected cardAdapter outlives the view, and the RecyclerViews otherwise keep a reference
        // to it.
        layoutManager = null
        binding!!.cardRecyclerView.adapter = null
        binding!!.authTransactionRecyclerView.adapter = null
        binding!!.lastTransactionRecyclerView.adapter = null
        binding = null
    }

    companion object {
        // read by app.elmevex.ClickListener
        const val NO_FLAG = 0
    }
}
