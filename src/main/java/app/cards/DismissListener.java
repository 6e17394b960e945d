/*
 * Dialog button listener that only closes its dialog. Its four shared instances, one for each
 * caller, differ only in mode. CardSettingsSelectionHandler passes cardUnlockCancel as the
 * negative button of the unlock confirmation.
 */
package app.cards;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    public final int mode;
    /**
     * Shared instances, one for each calling screen.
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
        // Every mode, including unknown values through default, calls dismiss and nothing else.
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
            default: {
                dialog.dismiss();
                return;
            }
        }
    }
}
