/*
 * One click listener class serves both buttons of the reset-password form, chosen by index: index
 * 0 submits the form, and any other index opens the date picker. Submit reads the mobile number
 * and the last card digits from the binding and needs the birthdate the picker stored on the
 * fragment. It then clears earlier reset values from the ViewModel's saved state, marks the reset
 * as loading and starts RequestResetPasswordJob in the ViewModel's coroutine scope.
 */
package app.resetpassword.coroutines;

import android.view.View;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelKt;
import com.google.android.material.textfield.TextInputEditText;
import com.kreosoft.tpay.R;
import app.state.TransactionUtilsKt;
import app.ui.binding.SheetLayoutBinding;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import app.session.ui.NavigationHelper;
import auth.dto.ResetPasswordRequest;
import sm.bkn301.tpay.session.resetpassword.ResetPasswordFragment;
import sm.bkn301.tpay.session.resetpassword.ResetPasswordViewModel;
import io.state.LoadState;
import kotlin.text.StringsKt;
import extensions.ContextExtensionsKt;

public final class ResetPasswordFragmentClickListener implements View.OnClickListener {
  @Override public final void onClick(View view) {
    switch (this.index) {
      case 0:
        {
          // Submit: check the inputs and request the password reset.
          ResetPasswordFragment fragment = this.fragment;
          ContextExtensionsKt.hideKeyboard(fragment);
          SheetLayoutBinding binding = fragment.binding;
          Intrinsics.checkNotNull(binding);
          String mobileNumber = String.valueOf(((TextInputEditText) binding.panel).getText());
          SheetLayoutBinding binding2 = fragment.binding;
          Intrinsics.checkNotNull(binding2);
          String lastCardDigits = String.valueOf(((TextInputEditText) binding2.footer).getText());
          Long birthdateTimestamp = fragment.birthdate;
          // isBlank treats whitespace-only text as empty, so a mobile number of three spaces fails
          // here and the error snackbar is shown; all three fields are needed.
          if (!StringsKt.isBlank(mobileNumber) && !StringsKt.isBlank(lastCardDigits) && birthdateTimestamp != null) {
            Number timestamp = fragment.birthdate;
            Unit submitted = null;
            if (timestamp != null) {
              long longValue = timestamp.longValue();
              ResetPasswordViewModel viewModel = fragment.getViewModel();
              ResetPasswordRequest request = new ResetPasswordRequest(mobileNumber, longValue, lastCardDigits);
              // Clearing these keys first means no value left from an earlier attempt, such as an
              // old refresh token, carries over into this request.
              viewModel.savedStateHandle.set("refreshToken", null);
              viewModel.savedStateHandle.set("mobileNumber", null);
              viewModel.savedStateHandle.set("birthdate", null);
              viewModel.savedStateHandle.set("lastCardDigits", null);
              viewModel.resetState.setValue(new LoadState.Loading<>(null, 1));
              // The job runs in viewModelScope, so it outlives the fragment's view but is
              // cancelled when the ViewModel is cleared.
              BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
              new RequestResetPasswordJob(viewModel, request));
              submitted = Unit.INSTANCE;
            }
            // Only reached if the birthdate becomes null between the check above and the re-read.
            if (submitted == null) {
              throw new IllegalStateException("Birthdate not empty but birthdateTimestamp null.".toString());
            }
          } else {
            String message = fragment.getString(R.string.error_all_fields_required);
            SheetLayoutBinding binding3 = fragment.binding;
            Intrinsics.checkNotNull(binding3);
            NestedScrollView root = (NestedScrollView) binding3.root;
            TransactionUtilsKt.showErrorSnackbar(root, message);
          }
          break;
        }
      default:
        {
          // Pick the birthdate.
          ResetPasswordFragment fragment = this.fragment;
          // BirthdatePickedHandler receives the picked value and stores it on the fragment.
          NavigationHelper.showDatePicker(fragment, new BirthdatePickedHandler(fragment));
          break;
        }
    }
  }

  public ResetPasswordFragmentClickListener(ResetPasswordFragment fragment, int index) {
    this.index = index;
    this.fragment = fragment;
  }

  /**
   * 0 selects submit; every other value selects the date picker.
   */
  public final int index;

  public final ResetPasswordFragment fragment;
}
