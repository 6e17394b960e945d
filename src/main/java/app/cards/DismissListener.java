package app.cards;

import android.content.DialogInterface;

import sm.bkn301.tpay.card.CardSettingsFragment;
import sm.bkn301.tpay.session.login.LoginFragment;
import sm.bkn301.tpay.session.register.RegisterStep2Fragment;

/**
 * Cancel handler that only dismisses the dialog. Every mode behaves the same, and modes 3 and
 * above share the default branch.
 */
public final class DismissListener implements DialogInterface.OnClickListener {
    public final int mode;
    /**
     * Shared instances, one for each calling screen. Mode values 0 to 3 only choose which unused
     * flag is read.
     */
    public static final DismissListener cardSettingsCancel = new DismissListener(0);
    public static final DismissListener cardUnlockCancel = new DismissListener(1);
    public static final DismissListener loginCancel = new DismissListener(2);
    public static final DismissListener registerCancel = new DismissListener(3);

    public DismissListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0: {
                // The static flag is read but its value is not used.
                int flag = CardSettingsFragment.DEFAULT_FLAG;
                // The which argument is ignored, so any button dismisses.
                dialog.dismiss();
                return;
            }
            case 1: {
                int flag = CardSettingsFragment.DEFAULT_FLAG;
                dialog.dismiss();
                return;
            }
            case 2: {
                int flag = LoginFragment.DEFAULT_FLAG;
                dialog.dismiss();
                return;
            }
            default: {
                int flag = RegisterStep2Fragment.RESULT_OK;
                dialog.dismiss();
                return;
            }
        }
    }
}
