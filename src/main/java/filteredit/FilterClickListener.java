package filteredit;

import android.view.View;

import androidx.navigation.ActionOnlyNavDirections;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.kreosoft.tpay.R;

import filtermodel.ActivityResultInput;

import j$.time.LocalDate;

import app.flow.r0_2;

import sm.bkn301.tpay.transactions.filter.edit.EditFilterFragment;
import sm.bkn301.tpay.transactions.filter.edit.EditFilterViewModel;

import util.DateUtils;

/**
 * One class serves seven buttons. type picks the action in onClick: 0 back, 1 default filters, 2
 * current filters, 3 sorting, 4 start date, 5 end date. Any other value opens the category dialog.
 */
public final class FilterClickListener implements View.OnClickListener {
    public final int type;
    public final EditFilterFragment fragment;

    public FilterClickListener(EditFilterFragment editFilterFragment, int type) {
        this.type = type;
        this.fragment = editFilterFragment;
    }

    final void navigateBack(View view) {
        EditFilterFragment editFilterFragment = this.fragment;
        // read only to make sure the fragment class is initialized
        int initMarker = EditFilterFragment.INIT_MARKER;
        x3.a_2.e(editFilterFragment, "this$0");
        editFilterFragment.i0().onBackPressed();
    }

    final void resetToDefaultFilters(View view) {
        EditFilterFragment editFilterFragment = this.fragment;
        int initMarker = EditFilterFragment.INIT_MARKER;
        x3.a_2.e(editFilterFragment, "this$0");
        r0_2<EditFilterViewModel.Action> action = editFilterFragment.getViewModel().action;
        ActivityResultInput defaultFilters = editFilterFragment.defaultFilters;
        // If defaultFilters was never set, throw null raises a NullPointerException, so this
        // button needs it assigned first.
        if (defaultFilters == null) {
            x3.a_2.o("defaultFilters");
            throw null;
        }
        // The reset is sent as a view model action instead of calling setFilters, so observers of
        // action apply it.
        action.setValue(new EditFilterViewModel.Action.ResetFilters(defaultFilters));
    }

    final void resetToCurrentFilters(View view) {
        EditFilterFragment editFilterFragment = this.fragment;
        int initMarker = EditFilterFragment.INIT_MARKER;
        x3.a_2.e(editFilterFragment, "this$0");
        // Unlike resetToDefaultFilters, there is no null check on filters here.
        editFilterFragment.getViewModel().action.setValue(new EditFilterViewModel.Action.ResetFilters(editFilterFragment.filters));
    }

    final void openSortingDialog(View view) {
        EditFilterFragment editFilterFragment = this.fragment;
        int initMarker = EditFilterFragment.INIT_MARKER;
        x3.a_2.e(editFilterFragment, "this$0");
        editFilterFragment.navigateSafely(new ActionOnlyNavDirections(R.id.action_filterFragment_to_filterSortingDialog));
    }

    final void pickFromDate(View view) {
        EditFilterFragment editFilterFragment = this.fragment;
        int initMarker = EditFilterFragment.INIT_MARKER;
        x3.a_2.e(editFilterFragment, "this$0");
        MaterialDatePicker.Builder builder = MaterialDatePicker.Builder.b();
        LocalDate toDate = editFilterFragment.filters.toDate;
        if (toDate != null) {
            // the start date may not be picked after the current end date
            CalendarConstraints.Builder constraintsBuilder = new CalendarConstraints.Builder();
            constraintsBuilder.b = DateUtils.getEpochMillis(toDate);
            builder.b = constraintsBuilder.a();
        }
        MaterialDatePicker datePicker = builder.a();
        // Type 0 routes the chosen date to onFromDateSelected, which also rejects dates not before
        // the end date.
        DatePickerListener listener = new DatePickerListener(editFilterFragment, 0);
        datePicker.A0.add(listener);
        // The tag differs from the end-date picker's, so the two dialogs stay distinct in the
        // fragment manager.
        datePicker.C0(editFilterFragment.i0().q(), "date_from_picker");
    }

    final void pickToDate(View view) {
        EditFilterFragment editFilterFragment = this.fragment;
        int initMarker = EditFilterFragment.INIT_MARKER;
        x3.a_2.e(editFilterFragment, "this$0");
        MaterialDatePicker.Builder builder = MaterialDatePicker.Builder.b();
        LocalDate fromDate = editFilterFragment.filters.fromDate;
        if (fromDate != null) {
            // the end date may not be picked before the current start date
            CalendarConstraints.Builder constraintsBuilder = new CalendarConstraints.Builder();
            constraintsBuilder.a = DateUtils.getEpochMillis(fromDate);
            builder.b = constraintsBuilder.a();
        }
        MaterialDatePicker datePicker = builder.a();
        // Type 1 routes the chosen date to onToDateSelected, which also rejects dates not after
        // the start date.
        DatePickerListener listener = new DatePickerListener(editFilterFragment, 1);
        datePicker.A0.add(listener);
        datePicker.C0(editFilterFragment.i0().q(), "date_to_picker");
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0:
                navigateBack(view);
                break;
            case 1:
                resetToDefaultFilters(view);
                break;
            case 2:
                resetToCurrentFilters(view);
                break;
            case 3:
                openSortingDialog(view);
                break;
            case 4:
                pickFromDate(view);
                break;
            case 5:
                pickToDate(view);
                break;
            // Types above 5, or negative ones, fall through to the category dialog.
            default:
                openCategoryDialog(view);
                break;
        }
    }

    final void openCategoryDialog(View view) {
        EditFilterFragment editFilterFragment = this.fragment;
        int initMarker = EditFilterFragment.INIT_MARKER;
        x3.a_2.e(editFilterFragment, "this$0");
        editFilterFragment.navigateSafely(new ActionOnlyNavDirections(R.id.action_filterFragment_to_filterCategoryDialogFragment));
    }
}
