/*
 * Shows a pending payment for the user to confirm or reject, reading it from an activity-scoped
 * AuthorizeTransactionViewModel that AuthorizeTransactionResultFragment also reads. onCreate
 * registers an SBAuthorizationHandler with the injected repository and onDestroy removes it, so
 * the handler spans the whole fragment lifetime. The view binding exists only between onCreateView
 * and onDestroyView. onViewCreated gives each button a biometric prompt listener and starts two
 * collectors on the view lifecycle scope: one fills the payment fields and one toggles the
 * buttons.
 */
package sm.bkn301.tpay.sca.authorizetransaction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.prefs.BiometricsPreferences
import app.sca.ActivationRepository
import evrarex.BiometricPromptClickListener
import evrarex.HiltAuthorizeTransactionFragment
import com.kreosoft.tpay.databinding.AuthorizeTransactionFragmentBinding
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import sm.bkn301.tpay.sca.data.PaymentInfo
import sm.bkn301.tpay.sca.handler.SBAuthorizationHandler

@AndroidEntryPoint
class AuthorizeTransactionFragment : HiltAuthorizeTransactionFragment() {
    @JvmField
    var sbAuthorizationHandler: SBAuthorizationHandler? = null

    @Inject
    lateinit var sbSdkWrapper: ActivationRepository

    @Inject
    lateinit var userPreferences: BiometricsPreferences

    val viewModel: AuthorizeTransactionViewModel by activityViewModels()

    val formatter = PaymentInfoFormatter()

    private var binding: AuthorizeTransactionFragmentBinding? = null

    private class PaymentInfoCollector(
        private val fragment: AuthorizeTransactionFragment,
    ) : FlowCollector<PaymentInfo> {
        override suspend fun emit(value: PaymentInfo) {
            // The locale stored in the preferences wins and the device default is used only when
            // it is null, so the amount follows the user's chosen locale when one is set.
            val locale = fragment.userPreferences.locale ?: Locale.getDefault()
            fragment.binding!!.paymentAmount.text = fragment.formatter.format(locale, value)
            fragment.binding!!.paymentDateTime.text = value.transactionDateTime
            fragment.binding!!.paymentMerchant.text = value.merchantName
            // Only the card digits from PaymentInfo are shown, behind a fixed mask; for example,
            // digits "1234" give "**** 1234".
            fragment.binding!!.paymentCardNumber.text = "**** ${value.digits}"
        }
    }

    private class ButtonsEnabledCollector(
        private val fragment: AuthorizeTransactionFragment,
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            // The buttons are the inverse of the loading flag: while isLoading emits true, neither
            // confirm nor reject can be tapped, and both come back when it emits false.
            fragment.binding!!.confirm.isEnabled = !value
            fragment.binding!!.reject.isEnabled = !value
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The handler holds this fragment and is registered once per instance; onDestroy
        // unregisters it.
        val handler = SBAuthorizationHandler(this)
        sbAuthorizationHandler = handler
        sbSdkWrapper.addHandler(handler)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return AuthorizeTransactionFragmentBinding
            .inflate(inflater, container, false)
            .also {
                binding = it
            }.root
    }

    override fun onDestroyView() {
        // The collectors dereference binding with !!, so they depend on the view lifecycle scope
        // ending them before the view is destroyed.
        binding = null

        super.onDestroyView()
    }

    override fun onDestroy() {
        // This removes the same instance that onCreate added; the ?.let skips removal when no
        // handler was stored.
        sbAuthorizationHandler?.let { sbSdkWrapper.removeHandler(it) }

        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both buttons use the same listener type and differ only in the integer passed: 0 for
        // confirm and 1 for reject.
        binding!!.confirm.setOnClickListener(BiometricPromptClickListener(this, 0))
        binding!!.reject.setOnClickListener(BiometricPromptClickListener(this, 1))

        // launchWhenStarted pauses collection while the view is below STARTED and cancels it when
        // the view lifecycle ends, which keeps the collectors' binding!! calls from running after
        // onDestroyView.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.isLoading.collect(
                ButtonsEnabledCollector(this@AuthorizeTransactionFragment),
            )
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // filterNotNull drops null emissions, so the payment fields are left untouched until a
            // PaymentInfo arrives.
            viewModel.paymentInfo.filterNotNull().collect(
                PaymentInfoCollector(this@AuthorizeTransactionFragment),
            )
        }
    }
}
