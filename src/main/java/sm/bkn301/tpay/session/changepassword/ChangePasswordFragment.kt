/*
 * First step of the change-password flow, with phone, last-digits and old-password inputs. Each
 * input gets a TextWatcher that clears only its own field's error once the text changes, so a
 * stale validation message disappears as soon as the user edits. The next button is given a
 * ClickListener built on this fragment. A RequestStateObserver then runs while the view is
 * started. The binding lives in a nullable field only between onCreateView and onDestroyView, and
 * the ViewModel comes from the host activity.
 */
package sm.bkn301.tpay.session.changepassword

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.elmevex.ClickListener
import app.passwordui.BaseChangePasswordFragment
import app.passwordui.RequestStateObserver
import com.kreosoft.tpay.databinding.ChangePasswordFragmentBinding
import errors.ErrorFormatter
import javax.inject.Inject
import sm.bkn301.tpay.session.register.PhoneValidator

class ChangePasswordFragment : BaseChangePasswordFragment() {

    companion object {
        internal const val INITIAL_STATE = 0
    }

    /**
     * activityViewModels returns the activity-scoped instance, the same one ChangePasswordActivity
     * and the OTP fragment use.
     */
    private val viewModelDelegate = activityViewModels<ChangePasswordViewModel>()

    /**
     * Resolved on each access; reading it before the fragment is attached to an activity throws.
     */
    val viewModel: ChangePasswordViewModel
        get() = viewModelDelegate.value

    /**
     * Exposed as a plain field so other classes can reach the views; it is null outside the view's
     * lifetime.
     */
    @JvmField
    var binding: ChangePasswordFragmentBinding? = null

    /**
     * Filled by injection; reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var validator: PhoneValidator

    @Inject
    lateinit var errorFormatter: ErrorFormatter


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        val binding = ChangePasswordFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment holds no views after they are destroyed; any later
        // checkNotNull on it throws IllegalStateException.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onCreateView always sets the binding before this runs, so the check only fails if the
        // two are called out of order.
        val binding = checkNotNull(binding)
        binding.phoneEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // The field is read again rather than the captured local, so an edit arriving
                // after onDestroyView fails the check instead of touching detached views.
                val binding = checkNotNull(this@ChangePasswordFragment.binding)
                binding.phoneField.error = null
            }
        })
        binding.lastDigitsEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val binding = checkNotNull(this@ChangePasswordFragment.binding)
                binding.lastDigitsField.error = null
            }
        })
        binding.oldPasswordEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val binding = checkNotNull(this@ChangePasswordFragment.binding)
                binding.oldPasswordField.error = null
            }
        })
        binding.actionNext.setOnClickListener(ClickListener(this))
        // The view lifecycle scope is cancelled in onDestroyView, so the observer never outlives
        // the binding it may use.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted { RequestStateObserver(this@ChangePasswordFragment).observe() }
    }
}
