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

/**
 * Lists statements for the selected card. Tapping one starts its download in the view model, and
 * load or download errors appear as snackbars.
 */
class StatementsFragment : StatementsFragmentBase() {

    val viewModel by viewModels<StatementsViewModel>()

    private var _binding: StatementsFragmentBinding? = null
    internal val binding get() = _binding!!

    @Inject
    lateinit var statementAdapter: StatementAdapter

    @Inject
    lateinit var errorFormatter: ErrorFormatter

    internal var alertDialog: AlertDialog? = null

    internal fun showMessage(message: String) {
        binding.root.showErrorSnackbar(message)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // inflate names the first required view that is missing.
        return StatementsFragmentBinding.inflate(inflater, container, false).also {
            _binding = it
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
        binding.statementRecyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            val dividerItemDecoration = DividerItemDecoration(context, RecyclerView.VERTICAL)
            dividerItemDecoration.setDrawable(requireContext().getDividerDrawable())
            addItemDecoration(dividerItemDecoration)
            // A tap stores the statement in selectedStatement, which triggers its download in
            // StatementsViewModel.
            statementAdapter.onStatementClick = StatementSetter(this@StatementsFragment)
            adapter = statementAdapter
        }
        // Collection runs only while the fragment is at least STARTED: the list, and the selected
        // statement's download, opened once it is there.
        lifecycleScope.launchWhenStarted {
            ObserveStatementsCoroutine(this@StatementsFragment)(this)
        }
        lifecycleScope.launchWhenStarted {
            ObserveSelectedStatementCoroutine(this@StatementsFragment)(this)
        }
    }

    override fun onDestroyView() {
        // The view can be destroyed while the fragment lives on, so binding must not be read after
        // this point.
        _binding = null
        super.onDestroyView()
    }

    companion object {
        // read by app.elmevex.ClickListener
        const val initialValue = 0
    }
}
