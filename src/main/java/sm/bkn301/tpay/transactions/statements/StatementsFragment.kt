/*
 * Lists the statements of the currently selected card. onCreateView binds the layout by hand and
 * throws with the name of the first missing view. onViewCreated wires the toolbar's up navigation
 * and sets up the injected StatementAdapter with dividers and a StatementSetter click handler. It
 * then starts two coroutines that observe the view model. The binding, and so showMessage, is
 * usable only between onCreateView and onDestroyView. StatementsViewModel is scoped to this
 * fragment, not to the activity.
 */
package sm.bkn301.tpay.transactions.statements

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.cards.ui.StatementAdapter
import app.state.showErrorSnackbar
import app.statements.di.StatementsFragmentBase
import com.kreosoft.tpay.databinding.StatementsFragmentBinding
import app.statements.di.ObserveSelectedStatementCoroutine
import app.statements.di.ObserveStatementsCoroutine
import app.statements.di.StatementSetter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.kreosoft.tpay.R
import androidx.recyclerview.widget.DividerItemDecoration
import errors.ErrorFormatter
import io.state.LoadState
import javax.inject.Inject
import util.getDividerDrawable

class StatementsFragment : StatementsFragmentBase() {

    /**
     * Scoped to this fragment, so it survives configuration changes but is cleared when the
     * fragment is removed for good.
     */
    val viewModel by viewModels<StatementsViewModel>()

    private var _binding: StatementsFragmentBinding? = null
    /**
     * Internal so code in the same module can reach the views; throws while _binding is null.
     */
    internal val binding get() = _binding!!

    /**
     * Set by field injection; reading it before injection has run throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var statementAdapter: StatementAdapter

    @Inject
    lateinit var errorFormatter: ErrorFormatter

    internal var alertDialog: AlertDialog? = null

    /**
     * Shows the text as an error snackbar on the root view, so it must be called only while the
     * view exists.
     */
    internal fun showMessage(message: String) {
        binding.root.showErrorSnackbar(message)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.statements_fragment, container, false)
        // Lookups run in a fixed order, and missingId is updated before each one, so the exception
        // below names the first view that was absent.
        var missingId = R.id.appBarLayout
        val appBarLayout = ViewBindings.findChildViewById<AppBarLayout>(view, R.id.appBarLayout)
        if (appBarLayout != null) {
            missingId = R.id.empty_data
            val emptyData = ViewBindings.findChildViewById<TextView>(view, R.id.empty_data)
            if (emptyData != null) {
                missingId = R.id.statement_loading_progress
                val loadingProgress = ViewBindings.findChildViewById<ProgressBar>(view, R.id.statement_loading_progress)
                if (loadingProgress != null) {
                    missingId = R.id.statement_recycler_view
                    val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.statement_recycler_view)
                    if (recyclerView != null) {
                        // The cast requires the layout root to be a CoordinatorLayout.
                        val root = view as CoordinatorLayout
                        val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, R.id.toolbar)
                        if (toolbar != null) {
                            _binding = StatementsFragmentBinding(
                                root,
                                appBarLayout,
                                toolbar,
                                recyclerView,
                                loadingProgress,
                                emptyData
                            )
                            return root
                        }
                        // Reached only when the toolbar lookup returned null, so the message names
                        // the toolbar.
                        missingId = R.id.toolbar
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
        binding.statementRecyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            val dividerItemDecoration = DividerItemDecoration(context, RecyclerView.VERTICAL)
            dividerItemDecoration.setDrawable(requireContext().getDividerDrawable())
            addItemDecoration(dividerItemDecoration)
            // The click handler is assigned before the adapter is attached. Because the adapter is
            // a field of the fragment, the same instance is attached again if the view is
            // recreated.
            statementAdapter.onStatementClick = StatementSetter(this@StatementsFragment)
            adapter = statementAdapter
        }
        // Collection runs only while the fragment is at least STARTED: the list, and the selected
        // statement's download, opened once it is there.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Each observer is invoked with the launched coroutine's scope, so it is cancelled
            // together with the view lifecycle.
            ObserveStatementsCoroutine(this@StatementsFragment)(this)
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            ObserveSelectedStatementCoroutine(this@StatementsFragment)(this)
        }
    }

    override fun onDestroyView() {
        // Drops the view references so they are not held after the view is gone.
        _binding = null
        super.onDestroyView()
    }

    companion object {
        // read by app.elmevex.ClickListener
        const val initialValue = 0
    }
}
