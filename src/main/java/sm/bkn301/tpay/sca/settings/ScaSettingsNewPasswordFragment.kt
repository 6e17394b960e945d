/*
 * Screen that saves a new SCA password through the ScaSettingsViewModel it shares with the status
 * screen. Upload progress and upload errors are followed by two helper coroutines, and a third
 * collector pops this screen off the navigation back stack when an upload succeeds; showSnackbar
 * and showAlert are the two ways it puts a message on screen.
 */
package sm.bkn301.tpay.sca.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.state.showErrorSnackbar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.kreosoft.tpay.databinding.ScaSettingsNewPasswordFragmentBinding
import errors.ErrorFormatter
import javax.inject.Inject
import sca.settings.di.CancelDialogClickListener
import sca.settings.di.ObserveUploadErrorsCoroutine
import sca.settings.di.ObserveUploadProgressCoroutine
import sca.settings.di.ScaSettingsNewPasswordClickListener
import sca.settings.di.ScaSettingsNewPasswordFragmentBase

/**
 * Sets a new online-payment password (4 to 8 letters, digits or spaces, typed twice); back to the
 * status once it is saved.
 */
class ScaSettingsNewPasswordFragment : ScaSettingsNewPasswordFragmentBase() {

    lateinit var binding: ScaSettingsNewPasswordFragmentBinding

    val viewModel: ScaSettingsViewModel by activityViewModels()

    @Inject
    lateinit var errorFormatter: ErrorFormatter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ScaSettingsNewPasswordFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.button.setOnClickListener(ScaSettingsNewPasswordClickListener(this, 0))
        binding.toolbar.setNavigationOnClickListener(ScaSettingsNewPasswordClickListener(this, 1))

        viewLifecycleOwner.lifecycleScope.launchWhenStarted { ObserveUploadProgressCoroutine(this@ScaSettingsNewPasswordFragment).observe() }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted { ObserveUploadErrorsCoroutine(this@ScaSettingsNewPasswordFragment).observe() }
        // uploads has no replay, so a view recreated after a save does not pop again on the old
        // result; only outcomes emitted while this collector is subscribed count.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.uploads.collect { it.onSuccess { findNavController().popBackStack() } }
        }
    }

    /**
     * The snackbar hangs off the root of the current binding, which is lateinit, so a call before
     * onCreateView throws.
     */
    fun showSnackbar(message: String) = binding.root.showErrorSnackbar(message)

    /**
     * The OK button's listener receives action, which may be null; the dialog has no other button.
     */
    fun showAlert(message: String, action: (() -> Unit)?) {
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, CancelDialogClickListener(action, 0))
            .show()
    }
}
