/*
 * Handles a tap on a priority message by asking the screen's view model to mark that message read.
 * The work runs as a coroutine launched in the view model's scope, so onClick returns at once. The
 * work is cancelled if the view model is cleared.
 */
package sm.bkn301.tpay.feature.jalveto.ui;

import android.view.View;

import androidx.lifecycle.ViewModelKt;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import messages.MarkPriorityMessageRead;

import notice.PriorityMessage;

public final class PriorityMessageClickListener implements View.OnClickListener {
    public final JalveToActivity activity;
    public final PriorityMessage message;

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        JalveToViewModel jalveTo = this.activity.viewModel.getValue();
        PriorityMessage message = this.message;
        // Each tap launches a separate coroutine, so repeated taps start repeated mark-read
        // requests for the same message.
        BuildersKt.launch(ViewModelKt.getViewModelScope(jalveTo), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MarkPriorityMessageRead(jalveTo, message, null));
    }

    public PriorityMessageClickListener(JalveToActivity activity, PriorityMessage message) {
        this.activity = activity;
        this.message = message;
    }
}
