/*
 * Shows the outcome of a transaction authorization from the integer status in the activity-scoped
 * view model's resultFlow. A collector started in onViewCreated maps each status to a message and
 * an icon, or leaves the screen on null. The binding exists only between onCreateView and
 * onDestroyView, and the finish button gets a ClickListener bound to this fragment.
 */
package sm.bkn301.tpay.sca.authorizetransaction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.elmevex.ClickListener
import evrarex.HiltAuthorizeTransactionResultFragment
import com.kreosoft.tpay.R
import com.kreosoft.tpay.databinding.AuthorizeTransactionResultFragmentBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.FlowCollector

@AndroidEntryPoint
class AuthorizeTransactionResultFragment : HiltAuthorizeTransactionResultFragment() {
    val viewModel: AuthorizeTransactionViewModel by activityViewModels()

    private var binding: AuthorizeTransactionResultFragmentBinding? = null

    private class ResultStatusCollector(
        private val fragment: AuthorizeTransactionResultFragment,
    ) : FlowCollector<Int?> {
        override suspend fun emit(value: Int?) {
            // A null status gives nothing to display, so the fragment pops the navigation back
            // stack instead of drawing a result.
            if (value == null) {
                fragment.findNavController().popBackStack()
            } else {
                // Status codes: -1 error, 0 confirmed, 1 denied
                fragment.binding!!.message.setText(
                    when (value) {
                        -1 -> R.string.authorize_transaction_msg_error
                        0 -> R.string.authorize_transaction_msg_confirmed
                        1 -> R.string.authorize_transaction_msg_denied
                        else -> error("Invalid transaction result status $value.")
                    },
                )
                fragment.binding!!.resultIcon.setImageResource(
                    when (value) {
                        0 -> R.drawable.ic_sca_set
                        1 -> R.drawable.ic_sca_not_set
                        else -> R.drawable.ic_error
                    },
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return AuthorizeTransactionResultFragmentBinding
            .inflate(inflater, container, false)
            .also {
                binding = it
            }.root
    }

    override fun onDestroyView() {
        // The binding is cleared so the fragment does not keep the destroyed view hierarchy past
        // its view lifecycle.
        binding = null

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.finish.setOnClickListener(ClickListener(this))

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Collection runs only while the view is at least STARTED and stops with the view
            // lifecycle, so the collector never reads binding after onDestroyView has nulled it.
            viewModel.resultFlow.collect(ResultStatusCollector(this@AuthorizeTransactionResultFragment))
        }
    }

    companion object {
        // read by app.elmevex.ClickListener
        const val DEFAULT_VALUE = 0
    }
}
