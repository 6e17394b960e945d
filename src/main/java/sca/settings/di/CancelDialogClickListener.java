/*
 * Dialog button handler whose behaviour is chosen by actionId: mode 0 closes the dialog before
 * running an optional callback, while any other mode requires the callback and runs it before
 * closing.
 */
package sca.settings.di;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class CancelDialogClickListener implements DialogInterface.OnClickListener {

    // 0 dismisses first and tolerates a missing action, any other value requires one
    public final int actionId;

    public final Function0 action;

    public CancelDialogClickListener(Function0 action, int actionId) {
        this.actionId = actionId;
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.actionId) {
            // The dialog is dismissed first, so the callback sees it already closed; a null
            // callback just leaves the dismiss as the only effect.
            case 0:
                Function0 callback = this.action;
                dialogInterface.dismiss();
                if (callback != null) {
                    callback.invoke();
                    return;
                }
                return;
            // Throws when action is null, before dismissing, so the dialog stays open in that
            // case; otherwise the action runs while the dialog is still showing.
            default:
                Function0 cancelAction = this.action;
                Intrinsics.checkNotNullParameter(cancelAction, "$actionCancel");
                cancelAction.invoke();
                dialogInterface.dismiss();
                return;
        }
    }
}
