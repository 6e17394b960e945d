/*
 * Handles success of the reject biometric prompt opened by BiometricPromptClickListener. If the
 * view model holds a pending transaction, it marks submission as started and launches
 * RejectTransactionAction in the view model's coroutine scope. Errors and cancellations change
 * nothing.
 */
package evrarex;

import androidx.biometric.BiometricPrompt;

import androidx.lifecycle.ViewModelKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import sm.bkn301.tpay.sca.authorizetransaction.AuthorizeTransactionFragment;
import sm.bkn301.tpay.sca.authorizetransaction.AuthorizeTransactionViewModel;
import sm.bkn301.tpay.sca.data.PendingTransaction;

public final class RejectAuthenticationCallback extends BiometricPrompt.AuthenticationCallback {
    public final AuthorizeTransactionFragment fragment;

    public RejectAuthenticationCallback(AuthorizeTransactionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // Only the null check runs, so a dismissed prompt leaves the view model's state as it was,
        // ready for another try.
        Intrinsics.checkNotNullParameter(errString, "errString");
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        AuthorizeTransactionFragment authorizeTransactionFragment = fragment;
        AuthorizeTransactionViewModel viewModel = authorizeTransactionFragment.getViewModel();
        PendingTransaction pendingTransaction = viewModel.pendingTransaction.getValue();
        // No pending transaction means nothing is launched and isSubmitting is left unchanged.
        if (pendingTransaction != null) {
            viewModel.isSubmitting.setValue(true);
            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RejectTransactionAction(viewModel, pendingTransaction, null));
        }

    }
}
