/*
 * Shows the category list in a dialog and reports the picked category back through the fragment
 * result API. The view is bound by hand in onCreateView. onViewCreated then collects categories
 * from the activity-scoped EditFilterViewModel and rebuilds the list adapter on each emission.
 * Tapping a row posts the category id under OPERATION_KEY and closes the dialog, so a listener
 * registered for that key on the same FragmentManager receives it.
 */
package sm.bkn301.tpay.transactions.filter.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.cards.ui.SettingsListAdapter
import app.ui.binding.ListLayoutBinding
import androidx.fragment.app.DialogFragment
import com.google.android.material.appbar.MaterialToolbar
import com.kreosoft.tpay.R
import androidx.recyclerview.widget.DividerItemDecoration
import util.getDividerDrawable
import sm.bkn301.tpay.data.model.category.Category

class FilterCategoryDialogFragment : DialogFragment() {

    companion object {
        /**
         * Result request key; a listener must register under this same key to receive the picked
         * category.
         */
        const val OPERATION_KEY = "category"
        const val CATEGORY_ID_KEY = "category_id"
    }

    /**
     * Scoped to the host activity, so this dialog shares one EditFilterViewModel instance with the
     * activity's other fragments.
     */
    private val viewModel by activityViewModels<EditFilterViewModel>()
    private var _binding: ListLayoutBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that span.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.filter_category_dialog_fragment, container, false)
        // Updated before each lookup so the exception below names the view that could not be
        // found.
        var missingId = R.id.recyclerView
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
        if (recyclerView != null) {
            missingId = R.id.toolbar
            val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, R.id.toolbar)
            if (toolbar != null) {
                // The cast requires the layout's root to be a LinearLayout; any other root throws
                // ClassCastException.
                return ListLayoutBinding(view as LinearLayout, recyclerView, toolbar, 0).also {
                    _binding = it
                }.container
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recyclerView = binding.list
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // If categories holds no value yet, the list is shown empty until one arrives.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Each emitted state builds a fresh adapter that replaces the previous one, so the
            // rows follow the latest value.
            viewModel.categories.collect { state ->
                recyclerView.adapter = SettingsListAdapter(state.value ?: emptyList<Category>(), {
                    // The clicked item is cast to Category, and the bundle carries only its id,
                    // under CATEGORY_ID_KEY.
                    setFragmentResult(OPERATION_KEY, bundleOf(CATEGORY_ID_KEY to (it as Category).id))
                    // Closes the dialog once the result has been posted.
                    dismiss()
                }, 0)
            }
        }
        // The divider is added once here, outside the collector, so rebuilding the adapter does
        // not stack extra dividers.
        val dividerItemDecoration = DividerItemDecoration(requireContext(), RecyclerView.VERTICAL)
        dividerItemDecoration.setDrawable(requireContext().getDividerDrawable())
        recyclerView.addItemDecoration(dividerItemDecoration)
    }

    override fun onDestroyView() {
        // Dropping the binding lets the destroyed view hierarchy be released while the fragment
        // instance lives on.
        _binding = null
        super.onDestroyView()
    }

}
