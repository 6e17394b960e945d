/*
 * Dialog button listener whose only effect is to close the dialog it is attached to. Five shared
 * instances let callers reuse one object instead of creating a new listener.
 * CardSettingsSelectionHandler uses cardBlockCancel as the negative button of the block
 * confirmation.
 */
package app.cards;

import android.content.DialogInterface;

public final class CancelDismissListener implements DialogInterface.OnClickListener {
    public final int mode;
    /**
     * Shared instances for each caller, modes 0 to 4.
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
        // Each mode from 0 to 4, and any other value through default, ends in dialog.dismiss().
        // The mode therefore only tells the shared instances apart and changes no behaviour.
        switch (this.mode) {
            case 0: {
                dialog.dismiss();
                return;
            }
            case 1: {
                dialog.dismiss();
                return;
            }
            case 2: {
                dialog.dismiss();
                return;
            }
            case 3: {
                dialog.dismiss();
                return;
            }
            default: {
                dialog.dismiss();
                return;
            }
        }
    }
}
