/*
 * One destination-change listener class serving three screens, chosen by the constructor used.
 * Kind 0 colours MainActivity's status bar per destination, kind 1 sets a toolbar title through a
 * given CoordinatorBinding, and kind 2 sets the toolbar title through ResetPasswordActivity's
 * binding. Each constructor stores a kind and a target, and onDestinationChanged casts the target
 * back to the type that matches its kind.
 */
package app;

import android.os.Bundle;
import android.view.Window;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import app.ui.binding.CoordinatorBinding;

import kotlin.jvm.internal.Intrinsics;

import com.kreosoft.tpay.R;

import androidx.core.content.ContextCompat;

import sm.bkn301.tpay.MainActivity;
import sm.bkn301.tpay.session.login.LoginActivity;
import sm.bkn301.tpay.session.resetpassword.ResetPasswordActivity;

import extensions.ContextExtensionsKt;

public final class NavDestinationListener implements NavController.OnDestinationChangedListener {
    /**
     * Set to 0, 1 or 2 by the constructor; any value other than 0 or 1 takes the
     * ResetPasswordActivity branch.
     */
    public final int kind;
    /**
     * The MainActivity, CoordinatorBinding or ResetPasswordActivity that the kind refers to.
     */
    public final Object target;

    @Override
    public final void onDestinationChanged(NavController navController, NavDestination destination, Bundle bundle) {
        switch (kind) {
            case 0: {
                MainActivity activity = (MainActivity) target;
                int t = MainActivity.MARKER;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(destination, "destination");
                Window window = activity.getWindow();
                int color;
                // Only the home destination gets the cardLayoutColor resource; every other
                // destination gets the theme's colorSurface attribute.
                if (destination.getId() == R.id.home) {
                    color = ContextCompat.getColor(activity, R.color.cardLayoutColor);
                } else {
                    color = ContextExtensionsKt.getColorFromAttr(activity, R.attr.colorSurface);
                }
                window.setStatusBarColor(color);
                break;
            }
            case 1: {
                CoordinatorBinding binding = (CoordinatorBinding) target;
                int p = LoginActivity.MARKER;
                Intrinsics.checkNotNullParameter(binding, "$binding");
                Intrinsics.checkNotNullParameter(destination, "destination");
                // The title is set again on each destination change, so the toolbar always shows
                // the current destination's label.
                binding.toolbar.setTitle(destination.getLabel());
                break;
            }
            default: {
                ResetPasswordActivity activity = (ResetPasswordActivity) target;
                int n = ResetPasswordActivity.MARKER;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(destination, "destination");
                // The binding is read when each change arrives, not when the listener is built, so
                // it only has to be set by the time navigation starts.
                CoordinatorBinding binding = activity.binding;
                if (binding == null) {
                    // Throws when the binding is not yet set, so the throw null after it is never
                    // reached and no title is set.
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.toolbar.setTitle(destination.getLabel());
            }
        }
    }

    public NavDestinationListener(MainActivity activity) {
        this.kind = 0;
        this.target = activity;
    }

    public NavDestinationListener(CoordinatorBinding binding) {
        this.kind = 1;
        this.target = binding;
    }

    public NavDestinationListener(ResetPasswordActivity activity) {
        this.kind = 2;
        this.target = activity;
    }
}
