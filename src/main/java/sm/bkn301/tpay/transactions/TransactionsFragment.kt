/*
 * Shows a tab layout over a view pager whose pages come from TransactionsPagerAdapter. The two
 * tabs are titled list and statistics. While the view is started, the fragment collects the view
 * model's selected-card flow without using its values, so the shared flow keeps running. The view
 * binding exists only between onCreateView and onDestroyView.
 */
package sm.bkn301.tpay.transactions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import com.kreosoft.tpay.R
import com.kreosoft.tpay.databinding.TransactionsFragmentBinding
import kotlinx.coroutines.flow.collect
import ui.transactions.HiltBaseFragment
import ui.transactions.TransactionsPagerAdapter

@AndroidEntryPoint
class TransactionsFragment : HiltBaseFragment() {

    private val viewModel by viewModels<TransactionsViewModel>()
    private lateinit var viewPagerAdapter: TransactionsPagerAdapter
    /**
     * Null outside the view's lifetime, so the fragment does not keep destroyed views alive.
     */
    private var binding: TransactionsFragmentBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = TransactionsFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        binding = null

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The flow's values are dropped; collecting only keeps the WhileSubscribed upstream active
        // while the view is started.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.selectedCardFlow.collect()
        }
        viewPagerAdapter = TransactionsPagerAdapter(this)

        // Throws if called when there is no view, since binding is set only in onCreateView.
        with(binding!!) {
            pager.adapter = viewPagerAdapter
            // Each tab takes its page's title: the list, then the statistics.
            TabLayoutMediator(tabLayout, pager) { tab, position ->
                tab.setText(if (position == 0) R.string.transactions_tab_list else R.string.transactions_tab_statistics)
            }.attach()
        }
    }

    private companion object {
        private const val initialTab = 0
    }
}
