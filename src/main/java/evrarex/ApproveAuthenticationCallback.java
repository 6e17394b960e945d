/*
 * Handles the approve biometric prompt opened by BiometricPromptClickListener. On success, it
 * hands the view model's pending transaction to a coroutine in the view model's scope, so the
 * submission is tied to the view model rather than to this callback.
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
import sm.bkn301.tpay.sca.handler.SBAuthorizationHandler;

/**
 * On successful biometric authentication, submits the pending transaction through
 * ConfirmTransactionAction.
 */
public final class ApproveAuthenticationCallback extends BiometricPrompt.AuthenticationCallback {
    public final AuthorizeTransactionFragment fragment;

    public ApproveAuthenticationCallback(AuthorizeTransactionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // Only null-checks errString; a failed or cancelled prompt changes no state, so the user
        // can tap again.
        Intrinsics.checkNotNullParameter(errString, "errString");
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        SBAuthorizationHandler handler = fragment.sbAuthorizationHandler;
        if (handler != null) {
            handler.shouldReject = true;
        }

        AuthorizeTransactionViewModel viewModel = fragment.getViewModel();
        PendingTransaction pendingTransaction = viewModel.pendingTransaction.getValue();
        // With no pending transaction nothing is submitted and isSubmitting stays as it was.
        if (pendingTransaction != null) {
            // Set before launching so the flag is already true when ConfirmTransactionAction
            // starts.
            viewModel.isSubmitting.setValue(true);
            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ConfirmTransactionAction(viewModel, pendingTransaction, null));
        }
    }
}
