package evrarex;

import android.content.Context;
import android.view.View;

import androidx.biometric.BiometricPrompt;

import com.kreosoft.tpay.R;

import java.util.Locale;
import java.util.Objects;

import preferences.UserPreferencesLocale;

import sm.bkn301.tpay.sca.authorizetransaction.AuthorizeTransactionFragment;
import sm.bkn301.tpay.sca.data.PaymentInfo;

public final class BiometricPromptClickListener implements View.OnClickListener {
    // 0 opens the confirm prompt, any other value the reject prompt
    public final int action;
    public final AuthorizeTransactionFragment fragment;

    public BiometricPromptClickListener(AuthorizeTransactionFragment authorizeTransactionFragment, int i) {
        this.action = i;
        this.fragment = authorizeTransactionFragment;
    }

    @Override
    public final void onClick(View view) {
        String description;
        // Both branches build the same prompt and differ only in callback, title and message
        // strings; change them together.
        switch (this.action) {
            case 0:
                AuthorizeTransactionFragment authorizeTransactionFragment = this.fragment;
                int defaultValue = AuthorizeTransactionFragment.DEFAULT_VALUE;
                x3.a_2.e(authorizeTransactionFragment, "this$0");
                BiometricPrompt biometricPrompt = new BiometricPrompt(authorizeTransactionFragment.i0(), a0.a_2.b(authorizeTransactionFragment.j0()), new ApproveAuthenticationCallback(authorizeTransactionFragment));
                String title = authorizeTransactionFragment.E(R.string.authorize_transaction_confirm_prompt_title);
                x3.a_2.d(title, "getString(R.string.autho…ion_confirm_prompt_title)");
                PaymentInfo paymentInfo = authorizeTransactionFragment.getViewModel().paymentInfo.getValue();
                // With no payment info loaded, the prompt is shown without a description.
                if (paymentInfo == null) {
                    description = null;
                } else {
                    x3.a_2 paymentInfoFormatter = authorizeTransactionFragment.formatter;
                    Context context = authorizeTransactionFragment.j0();
                    Locale locale = UserPreferencesLocale.getLocale(authorizeTransactionFragment.getUserPreferences());
                    // The user's chosen locale is used, with the device default as fallback.
                    if (locale == null) {
                        locale = Locale.getDefault();
                    }
                    x3.a_2.d(locale, "userPreferences.locale ?: Locale.getDefault()");
                    Objects.requireNonNull(paymentInfoFormatter);
                    // The confirm message resource is formatted with the payment details in the
                    // chosen locale.
                    description = paymentInfoFormatter.k(context, locale, paymentInfo, R.string.pending_transaction_confirm_prompt_message);
                }
                BiometricPrompt.d_2.a_2 builder = new BiometricPrompt.d_2.a_2();
                builder.a = title;
                builder.b = description;
                // Same value as the reject branch; keep both in step.
                builder.e = 33023;
                // The transaction is approved only when the callback reports success.
                biometricPrompt.a(builder.a());
                return;
            default:
                AuthorizeTransactionFragment authorizeTransactionFragment2 = this.fragment;
                int defaultValue2 = AuthorizeTransactionFragment.DEFAULT_VALUE;
                x3.a_2.e(authorizeTransactionFragment2, "this$0");
                BiometricPrompt biometricPrompt2 = new BiometricPrompt(authorizeTransactionFragment2.i0(), a0.a_2.b(authorizeTransactionFragment2.j0()), new RejectAuthenticationCallback(authorizeTransactionFragment2));
                String title2 = authorizeTransactionFragment2.E(R.string.authorize_transaction_reject_prompt_title);
                x3.a_2.d(title2, "getString(R.string.autho…tion_reject_prompt_title)");
                PaymentInfo paymentInfo2 = authorizeTransactionFragment2.getViewModel().paymentInfo.getValue();
                if (paymentInfo2 == null) {
                    description = null;
                } else {
                    x3.a_2 paymentInfoFormatter2 = authorizeTransactionFragment2.formatter;
                    Context context2 = authorizeTransactionFragment2.j0();
                    Locale locale2 = UserPreferencesLocale.getLocale(authorizeTransactionFragment2.getUserPreferences());
                    if (locale2 == null) {
                        locale2 = Locale.getDefault();
                    }
                    x3.a_2.d(locale2, "userPreferences.locale ?: Locale.getDefault()");
                    Objects.requireNonNull(paymentInfoFormatter2);
                    // The reject message resource is formatted with the payment details in the
                    // chosen locale.
                    description = paymentInfoFormatter2.k(context2, locale2, paymentInfo2, R.string.pending_transaction_reject_prompt_message);
                }
                BiometricPrompt.d_2.a_2 builder2 = new BiometricPrompt.d_2.a_2();
                builder2.a = title2;
                builder2.b = description;
                builder2.e = 33023;
                // The transaction is rejected only when the callback reports success.
                biometricPrompt2.a(builder2.a());
                return;
        }
    }
}
