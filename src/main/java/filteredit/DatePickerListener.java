/*
 * Receives the date confirmed in a Material date picker and routes it by type: 0 stores it as the
 * filter's start date, 1 as the end date, and any other type passes the raw millisecond selection
 * to a callback. The start and end handlers compare the choice with the opposite bound and rebuild
 * the fragment's filter with only one date changed. They then write the formatted date into the
 * matching text field and ask the fragment to revalidate the dates.
 */
package filteredit;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import com.kreosoft.tpay.databinding.EditFilterBinding;

import filtermodel.ActivityResultInput;

import java.time.LocalDate;

import sm.bkn301.tpay.transactions.filter.edit.EditFilterFragment;

import app.cards.CardModelMappersKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class DatePickerListener implements MaterialPickerOnPositiveButtonClickListener {
    /**
     * Selects the handler in onPositiveButtonClick; target is cast without a check, so its runtime
     * type must match the type chosen.
     */
    public final int type;
    public final Object target;

    public DatePickerListener(EditFilterFragment fragment, int type) {
        this.type = type;
        this.target = fragment;
    }

    /**
     * Callback form; type 2 falls to the default branch, which invokes the function with the
     * selected millis.
     */
    public DatePickerListener(Function1<Long, Unit> onDateSelected) {
        this.type = 2;
        this.target = onDateSelected;
    }

    final void onDateSelected(Function1<Long, Unit> onDateSelected, Long selection) {
        Intrinsics.checkNotNullParameter(onDateSelected, "$onDateSelected");
        Intrinsics.checkNotNullExpressionValue(selection, "it");
        onDateSelected.invoke(selection);
    }

    final void onFromDateSelected(EditFilterFragment editFilterFragment, Long timestamp) {
        Long toDateMillis = null;
        // read only to make sure the fragment class is initialized
        int initMarker = EditFilterFragment.INIT_MARKER;
        Intrinsics.checkNotNullParameter(editFilterFragment, "this$0");
        LocalDate toDate = editFilterFragment.getFilters().getDateTo();
        if (toDate != null) {
            toDateMillis = CardModelMappersKt.toEpochMillis(toDate);
        }
        // Example: with an end date mapping to 1000 ms, a selection of 1000 or more returns here
        // and the filter stays unchanged; with no end date any selection is accepted.
        if (toDateMillis != null) {
            long longValue = toDateMillis;
            Intrinsics.checkNotNullExpressionValue(timestamp, "timestamp");
            // a start date that is not before the end date is ignored
            if (longValue <= timestamp) {
                return;
            }
        }
        Intrinsics.checkNotNullExpressionValue(timestamp, "timestamp");
        LocalDate date = CardModelMappersKt.toLocalDate(timestamp);
        // Only the start date is replaced.
        ActivityResultInput filters = editFilterFragment.getFilters();
        // copy takes the end date as its second argument and the start date as its third, so the
        // new date goes third here.
        editFilterFragment.setFilters(filters.copy(filters.getSorting(), filters.getDateTo(), date, filters.getAmountFrom(), filters.getAmountTo(), filters.getCategoryId(), filters.getDateType()));
        EditFilterBinding editFilterBinding = editFilterFragment.getBinding();
        Intrinsics.checkNotNull(editFilterBinding);
        editFilterBinding.dateFromEditTxt.setText(CardModelMappersKt.formatDate(date));
        // Validation runs after both the filter and the text field hold the new date.
        editFilterFragment.validateDates();
    }

    final void onToDateSelected(EditFilterFragment editFilterFragment, Long timestamp) {
        Long fromDateMillis = null;
        int initMarker = EditFilterFragment.INIT_MARKER;
        Intrinsics.checkNotNullParameter(editFilterFragment, "this$0");
        LocalDate fromDate = editFilterFragment.getFilters().getDateFrom();
        if (fromDate != null) {
            fromDateMillis = CardModelMappersKt.toEpochMillis(fromDate);
        }
        // With a start date mapping to 1000 ms, a selection of 1000 or less returns without
        // changing anything.
        if (fromDateMillis != null) {
            long longValue = fromDateMillis;
            Intrinsics.checkNotNullExpressionValue(timestamp, "timestamp");
            // an end date that is not after the start date is ignored
            if (longValue >= timestamp) {
                return;
            }
        }
        Intrinsics.checkNotNullExpressionValue(timestamp, "timestamp");
        LocalDate date = CardModelMappersKt.toLocalDate(timestamp);
        // Only the end date is replaced.
        ActivityResultInput filters = editFilterFragment.getFilters();
        // Here the new date goes second, the end date position of copy.
        editFilterFragment.setFilters(filters.copy(filters.getSorting(), date, filters.getDateFrom(), filters.getAmountFrom(), filters.getAmountTo(), filters.getCategoryId(), filters.getDateType()));
        EditFilterBinding editFilterBinding = editFilterFragment.getBinding();
        Intrinsics.checkNotNull(editFilterBinding);
        editFilterBinding.dateToEditTxt.setText(CardModelMappersKt.formatDate(date));
        editFilterFragment.validateDates();
    }

    @Override
    public void onPositiveButtonClick(Object obj) {
        switch (this.type) {
            case 0:
                onFromDateSelected((EditFilterFragment) this.target, (Long) obj);
                break;
            case 1:
                onToDateSelected((EditFilterFragment) this.target, (Long) obj);
                break;
            default:
                onDateSelected((Function1<Long, Unit>) this.target, (Long) obj);
                break;
        }
    }
}
