/*
 * Shows one transaction, taken from the navigation arguments, on a details screen: its amount
 * coloured by sign, an optional amount in the original currency, dates, category, card number, and
 * the merchant address with a map link. onCreate copies the argument into the view model before
 * any view exists. onViewCreated fills the views at once, sets up the connected-transactions list,
 * and passes the fragment to a DetailsLaunchBlock that runs once the view lifecycle reaches
 * started. The binding only exists between onCreateView and onDestroyView.
 */
package sm.bkn301.tpay.transactions.details

import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.kreosoft.tpay.R
import com.kreosoft.tpay.databinding.TransactionDetailsBinding
import com.google.android.material.divider.MaterialDividerItemDecoration
import errors.ErrorFormatter
import app.format.AndroidRelativeTimeFormatter
import app.format.DateFormatter
import app.format.NumberFormatter
import app.tpay.core.DispatchTask
import transactiondetails.DetailsLaunchBlock
import transactiondetails.InjectingFragment
import transactiondetails.TransactionDetailsFragmentArgs
import app.cards.ui.ClickListener
import app.cards.ui.TransactionAdapter
import javax.inject.Inject
import javax.inject.Named
import util.dividerInset
import extensions.getColorFromAttr

internal class TransactionDetailsFragment : InjectingFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every binding!! access in this class
     * assumes the view hierarchy currently exists.
     */
    private var binding: TransactionDetailsBinding? = null

    private val args by navArgs<TransactionDetailsFragmentArgs>()
    internal val viewModel by viewModels<TransactionDetailsViewModel>()

    @Inject
    @field:Named("currencyFormatter")
    lateinit var currencyFormatter: NumberFormatter
    @Inject
    lateinit var dateFormatter: DateFormatter
    @Inject
    lateinit var settings: ErrorFormatter
    internal var connectedTransactionsAdapter: TransactionAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs on every creation, including recreation, and writes the same argument again,
        // so the view model's selectedTransaction always matches the navigation argument.
        viewModel.selectedTransaction.value = args.transaction
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = TransactionDetailsBinding.inflate(
        inflater, container, false
    ).also {
        binding = it
    }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val transaction = args.transaction
        binding!!.toolbar.setOnMenuItemClickListener(DispatchTask(this))

        transaction?.amount?.let {
            // The original-currency form is used only when both parts are non-blank. For example,
            // "-12.50" and "USD" show "-12.50 USD". The leading minus picks colorPositive; any
            // other text picks colorNegative.
            if (!it.originalAmount.isNullOrBlank() && !it.originalCurrency.isNullOrBlank()) {
                val originalAmount = "${it.originalAmount} ${it.originalCurrency}"
                binding!!.amount.apply {
                    setTextColor(
                        context.getColorFromAttr(
                            if (originalAmount.startsWith(
                                    "-"
                                )
                            ) R.attr.colorPositive else R.attr.colorNegative
                        )
                    )
                    text = originalAmount
                }
                // The amount in the account currency moves to the secondary line, and that line
                // only becomes visible on this path.
                it.amount?.let {
                    binding!!.amountSecondary.apply {
                        text = currencyFormatter.format(it.toDouble())
                        visibility = View.VISIBLE
                    }
                }
            } else {
                val amount = it.amount?.toDouble()
                amount?.let {
                    binding!!.amount.apply {
                        text = currencyFormatter.format(it)
                        // Zero falls on the >= 0 side, so 0.0 gets colorNegative. Negative values
                        // get colorPositive, the same mapping as the minus-sign check above.
                        setTextColor(
                            context.getColorFromAttr(
                                if (it >= 0) R.attr.colorNegative else R.attr.colorPositive
                            )
                        )
                    }
                }
            }
        }

        binding!!.transactionDescription.text = transaction?.description

        // The date text is cleared explicitly when there is no transaction date, rather than
        // leaving it as the layout set it.
        transaction?.transactionDate?.let {
            binding!!.transactionDate.text = dateFormatter.format(it)
        } ?: run { binding!!.transactionDate.text = null }

        // The authorization date view is made visible only when a posting date exists. Otherwise
        // it keeps whatever visibility the layout gives it.
        transaction?.postingDate?.let {
            binding!!.authorizationDate.apply {
                visibility = View.VISIBLE
                text = dateFormatter.format(it)
            }
        }

        // The icon is set and tinted with the category colour only when the category has a
        // drawable. The title is set either way.
        transaction?.category?.let { category ->
            category.drawable?.let {
                binding!!.categoryIcon.apply {
                    setBackgroundResource(it)
                    ViewCompat.setBackgroundTintList(
                        binding!!.categoryIcon,
                        ColorStateList.valueOf(
                            ContextCompat.getColor(binding!!.categoryIcon.context, category.color)
                        )
                    )
                }
            }
            binding!!.categoryTitle.text = category.description
        }

        // The adapter is held in an internal field so that code given this fragment, such as the
        // launch block below, can reach it after the view is set up.
        connectedTransactionsAdapter =
            TransactionAdapter(
                currencyFormatter,
                null, null, null, null, false, false,
                dateFormatter,
                AndroidRelativeTimeFormatter(), 0
            )

        binding!!.connectedTransactionsRecyclerView.apply {
            layoutManager = LinearLayoutManager(context)

            adapter = connectedTransactionsAdapter

            addItemDecoration(
                MaterialDividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                    // The divider starts at an inset computed by dividerInset, so lines begin
                    // after the leading content of each row instead of at the edge.
                    dividerInsetStart = dividerInset(requireContext(), true)
                }
            )
        }

        binding!!.cardNumber.text = args.transaction.cardShortNumber

        val merchantAddress: String? = when (transaction) {
            null -> {
                null
            }
            else -> {
                // Each part after the street is added with a leading space. With no street, post
                // code "1000" and city "Town", this builds " 1000 Town", which normalises to "1000
                // Town".
                val address = buildString {
                    transaction.merchant.street?.let { append(it) }
                    transaction.merchant.postCode?.let { append(" $it") }
                    transaction.merchant.city?.let { append(" $it") }
                    transaction.merchant.country?.let { append(" $it") }
                }

                // Collapse the whitespace left by missing address parts
                val normalizedAddress = address
                    .trim()
                    .replace("\\s+".toRegex(), " ")

                // An address that is empty after trimming becomes null, which hides both the
                // divider and the address layout below.
                when (normalizedAddress.isBlank()) {
                    true -> null
                    else -> normalizedAddress
                }
            }
        }

        binding!!.addressDivider.isVisible = merchantAddress != null
        binding!!.addressLayout.isVisible = merchantAddress != null

        merchantAddress?.let {
            binding!!.address.text = it
            // The address goes into a geo query with 0,0 coordinates, and Uri.encode escapes it.
            // For example, "1000 Town" becomes "1000%20Town".
            val uri = "geo:0,0?q=${Uri.encode(it)}"
            binding!!.openMap.setOnClickListener(ClickListener(uri, this))
        }

        // Because it is launched in the view lifecycle's scope, the block is tied to this view
        // instance and stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted(DetailsLaunchBlock(this))
    }

    override fun onDestroyView() {

        // Dropping the binding before super.onDestroyView keeps the fragment from holding the
        // destroyed views while it stays alive, for example on the back stack.
        binding = null
        super.onDestroyView()
    }

    companion object {
        const val ZERO_VALUE = 0
    }
}
