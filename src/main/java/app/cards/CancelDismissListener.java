package app.cards;

import android.content.DialogInterface;

import sm.bkn301.tpay.card.CardSettingsFragment;
import sm.bkn301.tpay.card.elmevex.CardElmeVexFragment;
import sm.bkn301.tpay.home.HomeFragment;
import sm.bkn301.tpay.profile.ProfileFragment;

/**
 * Cancel handler that only dismisses the dialog. All five modes act the same, and 4 or above falls
 * to the default branch.
 */
public final class CancelDismissListener implements DialogInterface.OnClickListener {
    public final int mode;
    /**
     * Shared instances for each caller, modes 0 to 4. The mode only picks which unused static
     * value is read.
     */
    public static final CancelDismissListener cardBlockCancel = new CancelDismissListener(0);
    public static final CancelDismissListener cardSettingsDismiss = new CancelDismissListener(1);
    public static final CancelDismissListener cardElmeVexCancel = new CancelDismissListener(2);
    public static final CancelDismissListener homeCancel = new CancelDismissListener(3);
    public static final CancelDismissListener profileCancel = new CancelDismissListener(4);

    public CancelDismissListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0: {
                // The static flag is read but its value is not used.
                int flag = CardSettingsFragment.DEFAULT_FLAG;
                // The which argument is ignored, and the dialog is dismissed on every path.
                dialog.dismiss();
                return;
            }
            case 1: {
                int flag = CardSettingsFragment.DEFAULT_FLAG;
                dialog.dismiss();
                return;
            }
            case 2: {
                int flag = CardElmeVexFragment.DEFAULT_FLAG;
                dialog.dismiss();
                return;
            }
            case 3: {
                int flag = HomeFragment.NO_FLAG;
                dialog.dismiss();
                return;
            }
            default: {
                int flag = ProfileFragment.INITIAL_VALUE;
                dialog.dismiss();
                return;
            }
        }
    }
}
