/*
 * Positive-button handler for the block and unlock confirmation dialogs that
 * CardSettingsSelectionHandler builds. On a click it gets the fragment's view model and refuses to
 * start while a request is loading. It then marks loading, launches the block or unlock job in the
 * view model's coroutine scope with the stored card id, and closes the dialog.
 */
package app.cards;

import android.content.DialogInterface;

import androidx.lifecycle.ViewModelKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import sm.bkn301.tpay.card.CardSettingsFragment;
import sm.bkn301.tpay.card.CardSettingsViewModel;

public final class CardSettingsClickListener implements DialogInterface.OnClickListener {
    /**
     * Mode 0 launches BlockCardJob. Any other value, including the 1 that
     * CardSettingsSelectionHandler passes for unlock, launches UnlockCardJob.
     */
    public final int mode;
    public final CardSettingsFragment fragment;
    public final int cardId;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                CardSettingsClickListener listener = this;
                CardSettingsFragment cardSettingsFragment = listener.fragment;
                int cardId = listener.cardId;
                DialogInterface dialogInterface = dialog;
                CardSettingsViewModel viewModel = cardSettingsFragment.getViewModel();
                boolean loading = viewModel.loading.getValue().booleanValue();
                // A confirmation that arrives while loading is still true throws
                // IllegalStateException instead of starting a second job.
                if (loading) {
                    String message = "Check failed.";
                    throw new IllegalStateException(message.toString());
                }
                // Loading is set before the launch, so any later click that reaches the check
                // above sees true.
                viewModel.loading.setValue(Boolean.TRUE);
                // The job runs in viewModelScope, so its lifetime follows the view model rather
                // than the dialog, and the dismiss that follows does not cancel it.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BlockCardJob(viewModel, cardId, null));
                dialogInterface.dismiss();
                break;
            }
            default: {
                CardSettingsClickListener listener = this;
                CardSettingsFragment cardSettingsFragment = listener.fragment;
                int cardId = listener.cardId;
                DialogInterface dialogInterface = dialog;
                CardSettingsViewModel viewModel = cardSettingsFragment.getViewModel();
                boolean loading = viewModel.loading.getValue().booleanValue();
                if (loading) {
                    String message = "Check failed.";
                    throw new IllegalStateException(message.toString());
                }
                viewModel.loading.setValue(Boolean.TRUE);
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UnlockCardJob(viewModel, cardId, null));
                dialogInterface.dismiss();
            }
        }
    }

    public CardSettingsClickListener(CardSettingsFragment fragment, int cardId, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.cardId = cardId;
    }
}
