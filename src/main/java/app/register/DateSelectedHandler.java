/*
 * Callback that a date picker calls with the picked time. It stores the time in the fragment's
 * birthdate field and shows it as a localized date in the birthdate input.
 * RegisterStep2ClickListener builds a new one on each tap and hands it to
 * NavigationHelper.showDatePicker.
 */
package app.register;

import android.widget.EditText;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

import kotlin.Unit;

import sm.bkn301.tpay.session.register.RegisterStep2Fragment;

import com.kreosoft.tpay.databinding.RegisterStep2FragmentBinding;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

public final class DateSelectedHandler extends Lambda implements Function1 {
  public final RegisterStep2Fragment fragment;
  
  @Override
  public Object invoke(final Object value) {
    // The value must be a Number holding epoch milliseconds, or the cast throws
    // ClassCastException. It is stored unchanged, so birthdate keeps the exact picked instant.
    long timestamp = ((Number)value).longValue();
    RegisterStep2Fragment fragment = this.fragment;
    fragment.birthdate = timestamp;
    RegisterStep2FragmentBinding binding = fragment.binding;
    // This throws NullPointerException if the fragment's view binding is already null, so the
    // callback must fire while the view exists.
    Intrinsics.checkNotNull(binding);
    EditText dateInput = binding.birthdateEditText;
    // Formats with the device's default locale in UTC, the picker's zone, so the picked day shows.
    DateFormat dateFormat = DateFormat.getDateInstance();
    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    String formatted = dateFormat.format(new Date(timestamp));
    Intrinsics.checkNotNullExpressionValue(formatted, "getDateInstance().format(Date(timestamp))");
    dateInput.setText(formatted);
    // Function1 must return an object, and Kotlin callers expect Unit here.
    return Unit.INSTANCE;
  }
  
  public DateSelectedHandler(final RegisterStep2Fragment fragment) {
    super(1);
    this.fragment = fragment;
  }
}
