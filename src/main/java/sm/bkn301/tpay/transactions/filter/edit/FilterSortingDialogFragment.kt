/*
 * Shows a fixed list of sorting choices in a dialog. onCreateView binds the layout by hand and
 * throws at once if the list or the toolbar is absent. onViewCreated fills the list a single time
 * with the entries returned by NavigationHelper.getSortingById for ids 0 through 5. It hands row
 * taps to a SortingDialogCallback built around this dialog. The binding exists only between
 * onCreateView and onDestroyView.
 */
package sm.bkn301.tpay.transactions.filter.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.cards.ui.SettingsListAdapter
import app.session.ui.NavigationHelper
import app.ui.binding.ListLayoutBinding
import androidx.fragment.app.DialogFragment
import com.google.android.material.appbar.MaterialToolbar
import com.kreosoft.tpay.R
import androidx.recyclerview.widget.DividerItemDecoration
import filteredit.SortingDialogCallback
import util.getDividerDrawable

class FilterSortingDialogFragment : DialogFragment() {

    private val viewModel by activityViewModels<EditFilterViewModel>()
    private var _binding: ListLayoutBinding? = null
    /**
     * Non-null accessor; reading it while _binding is null throws.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.filter_sorting_dialog_fragment, container, false)
        // Updated before each lookup so the thrown message names whichever view was absent.
        var missingId = R.id.recyclerView
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
        if (recyclerView != null) {
            missingId = R.id.toolbar
            val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, R.id.toolbar)
            if (toolbar != null) {
                // The layout root must be a LinearLayout, otherwise the cast throws.
                return ListLayoutBinding(view as LinearLayout, recyclerView, toolbar, 1).also {
                    _binding = it
                }.container
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recyclerView = binding.list
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // The entries are fixed, so the adapter is set once here and never replaced.
        recyclerView.adapter = SettingsListAdapter(
            listOf(0, 1, 2, 3, 4, 5).map(NavigationHelper::getSortingById),
            SortingDialogCallback(this),
            3
        )
        // A single vertical decoration draws the divider drawable between rows.
        val dividerItemDecoration = DividerItemDecoration(recyclerView.context, RecyclerView.VERTICAL)
        dividerItemDecoration.setDrawable(requireContext().getDividerDrawable())
        recyclerView.addItemDecoration(dividerItemDecoration)
    }

    override fun onDestroyView() {
        // Clears the binding so the old view tree is not kept after the view is destroyed.
        _binding = null
        super.onDestroyView()
    }

}
