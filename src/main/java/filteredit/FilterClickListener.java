/*
 * Serves as the click handler for the filter editing screen, with the type given at construction
 * picking the action. Type 0 goes back, 1 and 2 post a Save event to the fragment's view model, 3
 * opens the sorting dialog, 4 and 5 open date pickers, and any other value opens the category
 * dialog. Each date picker is limited by the opposite date already in the filters. It reports back
 * through a DatePickerListener of type 0 or 1, which updates the fragment's filters.
 */
package filteredit;

import android.view.View;

import androidx.navigation.ActionOnlyNavDirections;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.kreosoft.tpay.R;

import filtermodel.ActivityResultInput;

import java.time.LocalDate;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.jvm.internal.Intrinsics;

import sm.bkn301.tpay.transactions.filter.edit.EditFilterFragment;
import sm.bkn301.tpay.transactions.filter.edit.EditFilterViewModel;

import app.cards.CardModelMappersKt;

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
        Intrinsics.checkNotNullParameter(editFilterFragment, "this$0");
        // Delegates to the host activity's back handling; requireActivity throws
        // IllegalStateException if the fragment is not attached.
        editFilterFragment.requireActivity().onBackPressed();
    }

    final void resetToDefaultFilters(View view) {
        EditFilterFragment editFilterFragment = this.fragment;
        int initMarker = EditFilterFragment.INIT_MARKER;
        Intrinsics.checkNotNullParameter(editFilterFragment, "this$0");
        MutableStateFlow<EditFilterViewModel.Event> action = editFilterFragment.getViewModel().getAction();
        ActivityResultInput defaultFilters = editFilterFragment.defaultFilters;
        // defaultFilters is set elsewhere in the fragment; until then a click throws
        // UninitializedPropertyAccessException instead of posting a Save event.
        if (defaultFilters == null) {
            Intrinsics.throwUninitializedPropertyAccessException("defaultFilters");
            throw null;
        }
        // The defaults are sent as the view model's Save event, which the activity returns as its
        // result.
        action.setValue(new EditFilterViewModel.Event.Save(defaultFilters));
    }

    final void resetToCurrentFilters(View view) {
        EditFilterFragment editFilterFragment = this.fragment;
        int initMarker = EditFilterFragment.INIT_MARKER;
        Intrinsics.checkNotNullParameter(editFilterFragment, "this$0");
        // Posts the filters as currently edited in the fragment, so the Save event carries the
        // user's changes rather than the defaults.
        editFilterFragment.getViewModel().getAction().setValue(new EditFilterViewModel.Event.Save(editFilterFragment.getFilters()));
    }

    final void openSortingDialog(View view) {
        EditFilterFragment editFilterFragment = this.fragment;
        int initMarker = EditFilterFragment.INIT_MARKER;
        Intrinsics.checkNotNullParameter(editFilterFragment, "this$0");
        // navigateSafely is the fragment's own navigation helper, here given the action that leads
        // to the sorting dialog.
        editFilterFragment.navigateSafely(new ActionOnlyNavDirections(R.id.action_filterFragment_to_filterSortingDialog));
    }

    final void pickFromDate(View view) {
        EditFilterFragment editFilterFragment = this.fragment;
        int initMarker = EditFilterFragment.INIT_MARKER;
        Intrinsics.checkNotNullParameter(editFilterFragment, "this$0");
        MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
        LocalDate toDate = editFilterFragment.getFilters().getDateTo();
        if (toDate != null) {
            // the start date may not be picked after the current end date
            CalendarConstraints.Builder constraintsBuilder = new CalendarConstraints.Builder();
            // A second check happens after selection: DatePickerListener ignores a start date that
            // is not before the end date.
            constraintsBuilder.setEnd(CardModelMappersKt.toEpochMillis(toDate));
            builder.setCalendarConstraints(constraintsBuilder.build());
        }
        MaterialDatePicker<Long> datePicker = builder.build();
        // Type 0 routes the confirmed date to onFromDateSelected; the picker is shown on the
        // activity's fragment manager under the tag "date_from_picker".
        DatePickerListener listener = new DatePickerListener(editFilterFragment, 0);
        datePicker.addOnPositiveButtonClickListener(listener);
        datePicker.show(editFilterFragment.requireActivity().getSupportFragmentManager(), "date_from_picker");
    }

    final void pickToDate(View view) {
        EditFilterFragment editFilterFragment = this.fragment;
        int initMarker = EditFilterFragment.INIT_MARKER;
        Intrinsics.checkNotNullParameter(editFilterFragment, "this$0");
        MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
        LocalDate fromDate = editFilterFragment.getFilters().getDateFrom();
        if (fromDate != null) {
            // the end date may not be picked before the current start date
            CalendarConstraints.Builder constraintsBuilder = new CalendarConstraints.Builder();
            // Without a start date no constraints are set, so the whole calendar is open;
            // DatePickerListener still drops an end date that is not after the start.
            constraintsBuilder.setStart(CardModelMappersKt.toEpochMillis(fromDate));
            builder.setCalendarConstraints(constraintsBuilder.build());
        }
        MaterialDatePicker<Long> datePicker = builder.build();
        // Type 1 routes the confirmed date to onToDateSelected, and the picker is shown under the
        // tag "date_to_picker".
        DatePickerListener listener = new DatePickerListener(editFilterFragment, 1);
        datePicker.addOnPositiveButtonClickListener(listener);
        datePicker.show(editFilterFragment.requireActivity().getSupportFragmentManager(), "date_to_picker");
    }

    @Override
    public void onClick(View view) {
        // Types 0 to 5 are matched explicitly; every other value, negatives included, opens the
        // category dialog.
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
            default:
                openCategoryDialog(view);
                break;
        }
    }

    final void openCategoryDialog(View view) {
        EditFilterFragment editFilterFragment = this.fragment;
        int initMarker = EditFilterFragment.INIT_MARKER;
        Intrinsics.checkNotNullParameter(editFilterFragment, "this$0");
        // Uses the same navigation helper as the sorting dialog, with the category dialog action.
        editFilterFragment.navigateSafely(new ActionOnlyNavDirections(R.id.action_filterFragment_to_filterCategoryDialogFragment));
    }
}
