/*
 * One click listener for three dialogs. Which constructor was used sets kind, and kind picks the
 * action. On the profile screen it confirms an action through the view model. On the change and
 * reset password screens it closes the dialog and finishes the activity.
 */
package app.profile;

import android.app.Activity;
import android.content.DialogInterface;

import sm.bkn301.tpay.profile.ProfileFragment;
import sm.bkn301.tpay.profile.ProfileViewModel;
import sm.bkn301.tpay.session.changepassword.ChangePasswordActivity;
import sm.bkn301.tpay.session.resetpassword.ResetPasswordActivity;

import androidx.lifecycle.ViewModelKt;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    /**
     * 0 for profile, 1 for change password, 2 for reset password. Only the constructors set it.
     */
    public final int kind;
    public final Object target;

    public DialogClickHandler(ProfileFragment target) {
        this.kind = 0;
        this.target = target;
    }

    public DialogClickHandler(ChangePasswordActivity target) {
        this.kind = 1;
        this.target = target;
    }

    public DialogClickHandler(ResetPasswordActivity target) {
        this.kind = 2;
        this.target = target;
    }

    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            // Loading is set before the coroutine starts, so the UI shows progress at once. The
            // coroutine runs in the view model scope and so stops when the view model is cleared.
            // The dialog is then dismissed without waiting for it.
            case 0: {
                ProfileFragment fragment = (ProfileFragment) this.target;
                ProfileViewModel viewModel = fragment.getViewModel();
                viewModel.loading.setValue(Boolean.TRUE);
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ConfirmedActionCoroutine(viewModel, null));
                dialog.dismiss();
                return;
            }
            case 1: {
                Activity activity = (ChangePasswordActivity) this.target;
                dialog.dismiss();
                activity.finish();
                return;
            }
            // Also reached by any kind other than 0 or 1. Only kind 2 is ever set here, and the
            // cast assumes a ResetPasswordActivity target.
            default: {
                Activity activity = (ResetPasswordActivity) this.target;
                dialog.dismiss();
                activity.finish();
                return;
            }
        }
    }
}
