/*
 * Opens a biometric prompt to approve or reject the transaction shown by
 * AuthorizeTransactionFragment. The action field picks the branch. Each branch builds a
 * BiometricPrompt on the fragment's activity, with callbacks delivered on the main thread. It
 * takes the title from a string resource and the description from the view model's PaymentInfo,
 * then shows the prompt. ApproveAuthenticationCallback or RejectAuthenticationCallback takes over
 * once the user authenticates. The two branches differ only in their string resources and callback
 * class.
 */
package evrarex;

import android.content.Context;
import android.view.View;

import androidx.biometric.BiometricPrompt;

import com.kreosoft.tpay.R;

import java.util.Locale;
import java.util.Objects;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

import sm.bkn301.tpay.sca.authorizetransaction.AuthorizeTransactionFragment;
import sm.bkn301.tpay.sca.authorizetransaction.PaymentInfoFormatter;
import sm.bkn301.tpay.sca.data.PaymentInfo;

public final class BiometricPromptClickListener implements View.OnClickListener {
    // 0 opens the confirm prompt, any other value the reject prompt
    public final int action;
    /**
     * Supplies the activity, context, view model, formatter and user preferences; onClick needs it
     * attached, since requireActivity() and requireContext() throw otherwise.
     */
    public final AuthorizeTransactionFragment fragment;

    public BiometricPromptClickListener(AuthorizeTransactionFragment authorizeTransactionFragment, int i) {
        this.action = i;
        this.fragment = authorizeTransactionFragment;
    }

    @Override
    public final void onClick(View view) {
        // Stays null when the view model has no payment info, giving a prompt with only a title.
        String description;
        switch (this.action) {
            case 0:
                AuthorizeTransactionFragment authorizeTransactionFragment = this.fragment;
                Intrinsics.checkNotNullParameter(authorizeTransactionFragment, "this$0");
                // The main executor runs the callback on the main thread, where it may set
                // LiveData values with setValue.
                BiometricPrompt biometricPrompt = new BiometricPrompt(authorizeTransactionFragment.requireActivity(), ContextCompat.getMainExecutor(authorizeTransactionFragment.requireContext()), new ApproveAuthenticationCallback(authorizeTransactionFragment));
                String title = authorizeTransactionFragment.getString(R.string.authorize_transaction_confirm_prompt_title);
                Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.autho…ion_confirm_prompt_title)");
                PaymentInfo paymentInfo = authorizeTransactionFragment.getViewModel().getPaymentInfo().getValue();
                if (paymentInfo == null) {
                    description = null;
                } else {
                    PaymentInfoFormatter paymentInfoFormatter = authorizeTransactionFragment.getFormatter();
                    Context context = authorizeTransactionFragment.requireContext();
                    Locale locale = authorizeTransactionFragment.getUserPreferences().getLocale();
                    // Falls back to the device default when the preferences hold no locale, so the
                    // formatter always gets a non-null Locale.
                    if (locale == null) {
                        locale = Locale.getDefault();
                    }
                    Intrinsics.checkNotNullExpressionValue(locale, "userPreferences.locale ?: Locale.getDefault()");
                    // Throws NullPointerException here, before format() is called, if
                    // getFormatter() returned null.
                    Objects.requireNonNull(paymentInfoFormatter);
                    // Formats the payment details into the confirm message resource in the chosen
                    // locale.
                    description = paymentInfoFormatter.format(context, locale, paymentInfo, R.string.pending_transaction_confirm_prompt_message);
                }
                BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder();
                builder.setTitle(title);
                builder.setDescription(description);
                // Passed as the allowed-authenticators bitmask; both prompts use the same value.
                builder.setAllowedAuthenticators(33023);
                // Returns at once; the outcome arrives later in ApproveAuthenticationCallback.
                biometricPrompt.authenticate(builder.build());
                return;
            // Any action other than 0, not just 1, opens the reject prompt.
            default:
                AuthorizeTransactionFragment authorizeTransactionFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(authorizeTransactionFragment2, "this$0");
                BiometricPrompt biometricPrompt2 = new BiometricPrompt(authorizeTransactionFragment2.requireActivity(), ContextCompat.getMainExecutor(authorizeTransactionFragment2.requireContext()), new RejectAuthenticationCallback(authorizeTransactionFragment2));
                String title2 = authorizeTransactionFragment2.getString(R.string.authorize_transaction_reject_prompt_title);
                Intrinsics.checkNotNullExpressionValue(title2, "getString(R.string.autho…tion_reject_prompt_title)");
                PaymentInfo paymentInfo2 = authorizeTransactionFragment2.getViewModel().getPaymentInfo().getValue();
                if (paymentInfo2 == null) {
                    description = null;
                } else {
                    PaymentInfoFormatter paymentInfoFormatter2 = authorizeTransactionFragment2.getFormatter();
                    Context context2 = authorizeTransactionFragment2.requireContext();
                    Locale locale2 = authorizeTransactionFragment2.getUserPreferences().getLocale();
                    if (locale2 == null) {
                        locale2 = Locale.getDefault();
                    }
                    Intrinsics.checkNotNullExpressionValue(locale2, "userPreferences.locale ?: Locale.getDefault()");
                    Objects.requireNonNull(paymentInfoFormatter2);
                    // Same formatting as the confirm branch, but with the reject message resource.
                    description = paymentInfoFormatter2.format(context2, locale2, paymentInfo2, R.string.pending_transaction_reject_prompt_message);
                }
                BiometricPrompt.PromptInfo.Builder builder2 = new BiometricPrompt.PromptInfo.Builder();
                builder2.setTitle(title2);
                builder2.setDescription(description);
                builder2.setAllowedAuthenticators(33023);
                // Success goes to RejectAuthenticationCallback, which submits the rejection.
                biometricPrompt2.authenticate(builder2.build());
                return;
        }
    }
}
