package evrarex;

import androidx.biometric.BiometricPrompt;

import s3.a_2;

import sm.bkn301.tpay.sca.authorizetransaction.AuthorizeTransactionFragment;
import sm.bkn301.tpay.sca.authorizetransaction.AuthorizeTransactionViewModel;
import sm.bkn301.tpay.sca.data.PendingTransaction;
import sm.bkn301.tpay.sca.handler.SBAuthorizationHandler;

/**
 * On successful biometric authentication, submits the pending transaction through
 * PriorityMessageRepository.
 */
public final class ApproveAuthenticationCallback extends BiometricPrompt.a_2 {
    public final AuthorizeTransactionFragment fragment;

    public ApproveAuthenticationCallback(AuthorizeTransactionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(int errorCode, CharSequence errString) {
        x3.a_2.e(errString, "errString");
    }

    @Override
    public void c(BiometricPrompt.b_2 result) {
        x3.a_2.e(result, "result");
        SBAuthorizationHandler handler = fragment.sbAuthorizationHandler;
        if (handler != null) {
            handler.shouldReject = true;
        }

        AuthorizeTransactionViewModel viewModel = fragment.getViewModel();
        PendingTransaction pendingTransaction = viewModel.pendingTransaction.getValue();
        // With no pending transaction nothing is submitted and isSubmitting is left unchanged.
        if (pendingTransaction != null) {
            // Marked as submitting before the job is launched.
            viewModel.isSubmitting.setValue(true);
            x6.a_2.w(a_2.g(viewModel), null, 0, new PriorityMessageRepository(viewModel, pendingTransaction, null), 3, null);
        }
    }
}
