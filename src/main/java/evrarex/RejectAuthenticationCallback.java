package evrarex;

import androidx.biometric.BiometricPrompt;

import s3.a_2;

import sm.bkn301.tpay.sca.authorizetransaction.AuthorizeTransactionFragment;
import sm.bkn301.tpay.sca.authorizetransaction.AuthorizeTransactionViewModel;
import sm.bkn301.tpay.sca.data.PendingTransaction;

/**
 * On successful biometric authentication, submits the pending transaction through
 * RejectTransactionAction.
 */
public final class RejectAuthenticationCallback extends BiometricPrompt.a_2 {
    public final AuthorizeTransactionFragment fragment;

    public RejectAuthenticationCallback(AuthorizeTransactionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(int errorCode, CharSequence errString) {
        x3.a_2.e(errString, "errString");
    }

    @Override
    public void c(BiometricPrompt.b_2 result) {
        x3.a_2.e(result, "result");
        AuthorizeTransactionFragment authorizeTransactionFragment = fragment;
        int defaultValue = AuthorizeTransactionFragment.DEFAULT_VALUE;
        AuthorizeTransactionViewModel viewModel = authorizeTransactionFragment.getViewModel();
        PendingTransaction pendingTransaction = viewModel.pendingTransaction.getValue();
        // With no pending transaction nothing is submitted and isSubmitting is left unchanged.
        if (pendingTransaction != null) {
            // Marked as submitting before the job is launched.
            viewModel.isSubmitting.setValue(true);
            x6.a_2.w(a_2.g(viewModel), null, 0, new RejectTransactionAction(viewModel, pendingTransaction, null), 3, null);
        }

    }
}
