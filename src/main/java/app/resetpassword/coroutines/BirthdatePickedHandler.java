/*
 * Callback for the birthdate picker, created by ResetPasswordFragmentClickListener. It takes the
 * chosen timestamp and stores it in the fragment's birthdate field, where the submit branch of
 * that listener later reads it. It then shows the timestamp as a formatted date in the binding's
 * body field.
 */
package app.resetpassword.coroutines;

import kotlin.jvm.internal.Intrinsics;
import com.google.android.material.textfield.TextInputEditText;
import app.ui.binding.SheetLayoutBinding;
import kotlin.jvm.functions.Function1;
import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import sm.bkn301.tpay.session.resetpassword.ResetPasswordFragment;

public final class BirthdatePickedHandler extends Lambda implements Function1 {

  public final ResetPasswordFragment fragment;

  public BirthdatePickedHandler(ResetPasswordFragment fragment) {
    super(1);
    this.fragment = fragment;
  }

  @Override
  public Object invoke(Object o) {
    // The argument must be a Number, or the cast throws ClassCastException. The value is treated
    // as milliseconds since the epoch, because it goes straight into Date.
    final long timestamp = ((Number) o).longValue();
    this.fragment.birthdate = timestamp;
    final SheetLayoutBinding binding = this.fragment.binding;
    Intrinsics.checkNotNull(binding);

    final TextInputEditText birthdateInput = (TextInputEditText) binding.body;

    // Uses the default locale and the UTC time zone, so the shown day matches the UTC date of the
    // timestamp.
    final DateFormat formatInstance = DateFormat.getDateInstance();
    formatInstance.setTimeZone(TimeZone.getTimeZone("UTC"));
    final String format = formatInstance.format(new Date(timestamp));
    Intrinsics.checkNotNullExpressionValue(format, "getDateInstance().format(Date(timestamp))");
    // Date format is a "medium" style date.
    birthdateInput.setText(format);
    return Unit.INSTANCE;
  }
}
