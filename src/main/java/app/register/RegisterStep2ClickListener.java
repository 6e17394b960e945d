/*
 * Click handler shared by several views of the second registration step; the kind chosen at
 * construction picks the action. Kind 0 opens a date picker whose result goes to a
 * DateSelectedHandler. Kind 1 flips the privacy policy checkbox. Any other kind, for example 2,
 * opens the privacy policy link from resources in a custom-tab style browser intent. Every branch
 * works on the fragment passed in and needs it attached.
 */
package app.register;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.kreosoft.tpay.R;

import app.session.ui.NavigationHelper;

import sm.bkn301.tpay.session.register.RegisterStep2Fragment;

import com.kreosoft.tpay.databinding.RegisterStep2FragmentBinding;

import kotlin.jvm.internal.Intrinsics;

public final class RegisterStep2ClickListener implements View.OnClickListener {
  public final int kind;
  public final RegisterStep2Fragment fragment;
  
  public RegisterStep2ClickListener(final RegisterStep2Fragment fragment, int kind) {
    super();
    this.kind = kind;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(final View view) {
    // Only 0 and 1 are matched exactly; every other integer, negative ones included, falls to the
    // privacy policy branch.
    switch (kind) {
      case 0: {
        final RegisterStep2Fragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // A fresh handler is built on each tap, so each picker result writes into this fragment's
        // birthdate.
        NavigationHelper.showDatePicker(fragment, new DateSelectedHandler(fragment));
        return;
      }
      case 1: {
        final RegisterStep2Fragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        RegisterStep2FragmentBinding binding = fragment.binding;
        Intrinsics.checkNotNull(binding);
        // The binding is null once the view is gone, and the null checks throw.
        CheckBox checkBox = binding.privacyPolicyCheckbox;
        RegisterStep2FragmentBinding currentBinding = fragment.binding;
        Intrinsics.checkNotNull(currentBinding);
        // Reading the current state and setting its opposite toggles it: checked becomes unchecked
        // and the reverse.
        checkBox.setChecked(!currentBinding.privacyPolicyCheckbox.isChecked());
        return;
      }
      default: {
        final Fragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Custom tab intent for the privacy policy page
        Intent intent = new Intent("android.intent.action.VIEW");
        // Browsers that support custom tabs look for the session extra, here with a null binder,
        // to treat the VIEW intent as a custom tab.
        if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
          Bundle sessionExtras = new Bundle();
          sessionExtras.putBinder("android.support.customtabs.extra.SESSION", null);
          intent.putExtras(sessionExtras);
        }
        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
        intent.putExtras(new Bundle());
        intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
        // requireContext throws IllegalStateException if the fragment is not attached when the
        // click arrives.
        Context ctx = fragment.requireContext();
        intent.setData(Uri.parse(fragment.getString(R.string.privacy_policy_link)));
        try {
          ContextCompat.startActivity(ctx, intent, null);
        } catch (ActivityNotFoundException e) {
          // Nothing can open the page, so the tap is ignored.
        }
        return;
      }
    }
  }
}
