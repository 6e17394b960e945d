package sm.bkn301.tpay.feature.jalveto.ui;

import android.view.View;

import coroutines.CoroutineBuilders;

import lifecycle.ViewModelScopes;

import messages.MarkPriorityMessageRead;

import notice.PriorityMessage;

public final class PriorityMessageClickListener implements View.OnClickListener {
    public final JalveToActivity activity;
    public final PriorityMessage message;

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        JalveToViewModel jalveTo = (JalveToViewModel) this.activity.viewModel.getValue();
        PriorityMessage message = this.message;
        // Runs in the view model's scope, so marking read outlives the activity closing and stops
        // when the view model is cleared; each click starts a new job.
        CoroutineBuilders.launch(ViewModelScopes.getViewModelScope(jalveTo), null, 0, new MarkPriorityMessageRead(jalveTo, message, null), 3, null);
    }

    public PriorityMessageClickListener(JalveToActivity activity, PriorityMessage message) {
        this.activity = activity;
        this.message = message;
    }
}
