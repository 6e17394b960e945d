/*
 * Shows a searchable list of transactions, with a header row above it that is driven by three
 * flows. The fragment-scoped FilterTransactionsViewModel supplies searchQuery, loading (which
 * shows or hides the search field), transactions and hasFilter, while the activity-scoped
 * TransactionsViewModel supplies the selected card. The query and the loading flag are saved to
 * the Bundle and restored in onCreate, before any view exists, and onViewCreated later copies the
 * query into the edit text. Each collector writes a field on headerAdapter and rebinds header row
 * 0 only when that field's value actually changed.
 */
package app.transactionfilter

import sm.bkn301.tpay.data.model.transaction.Transaction
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import app.cards.ui.TransactionAdapter
import com.kreosoft.tpay.databinding.FilterTransactionsBinding
import errors.ErrorFormatter
import extensions.hideKeyboard
import extensions.getColorFromAttr
import extensions.showKeyboard
import filtermodel.ActivityResultInput
import app.format.AndroidRelativeTimeFormatter
import app.format.DateFormatter
import app.format.NumberFormatter
import app.format.RelativeTimeFormatter
import app.state.showErrorSnackbar
import app.tpay.core.DispatchTask
import com.kreosoft.tpay.R
import io.state.LoadState
import javax.inject.Inject
import javax.inject.Named
import sm.bkn301.tpay.transactions.TransactionsViewModel
import tpay.transactions.filter.FilterTransactionsViewModel
import sm.bkn301.tpay.transactions.filter.edit.EditFilterActivity

class FilterTransactionsFragment : InjectableFragment() {

    companion object {
        const val INITIAL_FLAG = 0
    }

    /**
     * Non-null only between onCreateView and onDestroyView; outside that window the binding getter
     * throws a NullPointerException.
     */
    private var _binding: FilterTransactionsBinding? = null

    val binding get() = _binding!!

    // Shared with the hosting activity, so the selected card is the same as on the main screen
    val transactionsViewModel: TransactionsViewModel
        by viewModels({ requireActivity() })

    /**
     * Scoped to this fragment, unlike transactionsViewModel, so the filter state lives and dies
     * with this screen.
     */
    val filterViewModel: FilterTransactionsViewModel
        by viewModels()

    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var transactionsAdapter: TransactionAdapter

    private lateinit var headerAdapter: TransactionHeaderAdapter

    lateinit var navController: NavController

    /**
     * The Named qualifier on the field selects the NumberFormatter bound under "currencyFormatter"
     * rather than any other NumberFormatter binding.
     */
    @Inject
    @field:Named("currencyFormatter")
    lateinit var currencyFormatter: NumberFormatter

    @Inject
    lateinit var errorFormatter: ErrorFormatter

    @Inject
    lateinit var transactionDateFormatter: DateFormatter

    @Inject
    lateinit var relativeDateFormatter: RelativeTimeFormatter

    /**
     * Registered in the property initializer because launchers must be registered before the
     * fragment is created. The filters the editor returns become the applied ones (DispatchTask).
     */
    val filterLauncher: ActivityResultLauncher<Pair<ActivityResultInput, ActivityResultInput?>> =
        registerForActivityResult(EditFilterActivity.EditFilterContract(), DispatchTask(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On first creation savedInstanceState is null, so the query starts as null and the
        // loading flag falls back to false.
        val initialQuery = savedInstanceState?.getString("search")
        filterViewModel.searchQuery.value = initialQuery

        val initialIsSearching = savedInstanceState?.getBoolean("show_search") ?: false
        filterViewModel.loading.value = initialIsSearching

        navController = findNavController()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        val binding = FilterTransactionsBinding.inflate(inflater, container, false)
        _binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        // Dropping the binding lets the destroyed view hierarchy be collected while the fragment
        // instance stays alive, for example on the back stack.
        _binding = null
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {

        // The keys "search" and "show_search" must match the ones read back in onCreate.
        outState.putString("search", filterViewModel.searchQuery.value)

        outState.putBoolean("show_search", filterViewModel.loading.value)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding.searchEditText.showSoftInputOnFocus = true

        // launchWhenStarted pauses collection while the view lifecycle is below STARTED and
        // cancels it when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {

            filterViewModel.loading.collect { isSearching ->

                binding.searchEditText.visibility = if (isSearching) View.VISIBLE else View.GONE

                if (isSearching) {
                    binding.searchEditText.requestFocus()
                    binding.searchEditText.context.showKeyboard()
                } else {

                    // The collector first runs only after onViewCreated returns, so the text
                    // watcher added below is already attached and also sees this clearing.
                    binding.searchEditText.text = null
                    hideKeyboard()
                }
            }
        }

        // The saved query is written before the watcher is attached, so restoring the text is not
        // reported to SearchTextWatcher as an edit.
        binding.searchEditText.setText(filterViewModel.searchQuery.value)

        binding.searchEditText.addTextChangedListener(SearchTextWatcher(this))

        binding.movementsRecyclerView.layoutManager =
            LinearLayoutManager(binding.movementsRecyclerView.context)

        transactionsAdapter = TransactionAdapter(
            currencyFormatter,
            ShowTransactionDetailsFunction(this) as (Transaction) -> Unit,
            null, null, null, true, true,
            transactionDateFormatter,
            AndroidRelativeTimeFormatter(), 0
        )

        headerAdapter = TransactionHeaderAdapter(
            ApplyTransactionFilterAction(this),
            OpenStatementsAction(this),
            ToggleStatementsFilterAction(this)
        )

        // ConcatAdapter puts the header adapter's items first, so the header is row 0 both in
        // headerAdapter and in the combined list.
        binding.movementsRecyclerView.adapter = ConcatAdapter(headerAdapter, transactionsAdapter)

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            filterViewModel.transactions.collect { transactionsResult ->

                binding.movementsLoadingProgress.visibility = if (transactionsResult.isLoading) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                binding.movementsRecyclerView.visibility = if (!transactionsResult.isLoading) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                // A null value, for instance while loading or after an error, empties the adapter
                // instead of keeping the old rows.
                val transactions = transactionsResult.value ?: emptyList()

                transactionsAdapter.setTransactions(transactions, false)

                // The header text is the first transaction's date formatted relative to now; it is
                // null when the list is empty.
                val firstTransactionDate = transactions
                    .firstOrNull()?.transactionDate?.let { relativeDateFormatter.format(it) }

                // The old and new values are compared before assigning, so the header row is
                // rebound only when the text really changes; two emissions whose first date
                // formats to the same string cause no rebind.
                val hasChanges = headerAdapter.headerText != firstTransactionDate
                headerAdapter.headerText = firstTransactionDate
                if (hasChanges) headerAdapter.notifyItemChanged(0)

                // On an error the snackbar is shown, and the empty-state view keeps whatever
                // visibility it already had.
                if (transactionsResult is LoadState.Error) {
                    val errorMessage = errorFormatter.format(transactionsResult.error)
                    binding.root.showErrorSnackbar(errorMessage)
                } else if (transactionsResult is LoadState.Loading) {
                    binding.emptyTransactions.visibility = View.GONE
                } else if (transactionsResult is LoadState.Success) {
                    // The empty-state view appears only after a successful load that returned zero
                    // transactions.
                    binding.emptyTransactions.visibility =
                        if (transactions.isEmpty()) View.VISIBLE else View.GONE
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            transactionsViewModel.selectedCardFlow.collect { card ->

                val showStatements = card?.showStatementOnApp == true
                val hasChanges = headerAdapter.statementsVisible != showStatements
                headerAdapter.statementsVisible = showStatements
                if (hasChanges) headerAdapter.notifyItemChanged(0)
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {

            filterViewModel.hasFilter.collect { isFiltered ->

                val newColor = binding.movementsRecyclerView.context.getColorFromAttr(
                    if (isFiltered) R.attr.colorControlNormal else R.attr.colorPrimary
                )

                val hasChanged = headerAdapter.tintColor != newColor
                headerAdapter.tintColor = newColor
                if (hasChanged) headerAdapter.notifyItemChanged(0)
            }
        }
    }
}
