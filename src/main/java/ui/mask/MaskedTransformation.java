/*
 * Masks a view's text by wrapping it in MaskedCharSequence, through one shared instance; any
 * behaviour not overridden here comes from the platform password transformation.
 */
package ui.mask;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class MaskedTransformation extends PasswordTransformationMethod {

    public static final MaskedTransformation instance = new MaskedTransformation();

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(view, "view");
        // Defaults 2 selects the built-in mask character, so the '\0' argument is never shown.
        return new MaskedCharSequence(source, '\0', 2);
    }
}
