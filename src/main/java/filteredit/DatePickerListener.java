package filteredit;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import app.ui.binding.EditFilterBinding;

import filtermodel.ActivityResultInput;

import j$.time.LocalDate;

import sm.bkn301.tpay.transactions.filter.edit.EditFilterFragment;

import util.DateUtils;

/**
 * Positive-button handler for the date pickers. Type 0 sets the start date, 1 the end date, and 2
 * forwards the selection to a callback. target holds the fragment for 0 and 1 and the callback for
 * 2, and the casts in onPositiveButtonClick rely on that pairing.
 */
public final class DatePickerListener implements MaterialPickerOnPositiveButtonClickListener {
    public final int type;
    public final Object target;

    public DatePickerListener(EditFilterFragment fragment, int type) {
        this.type = type;
        this.target = fragment;
    }

    /**
     * This constructor always gives type 2.
     */
    public DatePickerListener(v9.l_2 onDateSelected) {
        this.type = 2;
        this.target = onDateSelected;
    }

    final void onDateSelected(v9.l_2 onDateSelected, Long selection) {
        x3.a_2.e(onDateSelected, "$onDateSelected");
        x3.a_2.d(selection, "it");
        onDateSelected.d(selection);
    }

    final void onFromDateSelected(EditFilterFragment editFilterFragment, Long timestamp) {
        Long toDateMillis = null;
        // read only to make sure the fragment class is initialized
        int initMarker = EditFilterFragment.INIT_MARKER;
        x3.a_2.e(editFilterFragment, "this$0");
        LocalDate toDate = editFilterFragment.filters.toDate;
        if (toDate != null) {
            toDateMillis = DateUtils.getEpochMillis(toDate);
        }
        if (toDateMillis != null) {
            long longValue = toDateMillis;
            x3.a_2.d(timestamp, "timestamp");
            // a start date that is not before the end date is ignored
            if (longValue <= timestamp) {
                // The picker still closes, but filters, the shown text and validation stay
                // unchanged.
                return;
            }
        }
        x3.a_2.d(timestamp, "timestamp");
        LocalDate date = DateUtils.toLocalDate(timestamp);
        // Mask 247 (0b11110111) clears only bit 3, so only the fourth field, the start date, is
        // replaced.
        editFilterFragment.setFilters(ActivityResultInput.copy$default(editFilterFragment.filters, null, 0, null, date, null, null, null, null, 247));
        EditFilterBinding editFilterBinding = editFilterFragment.binding;
        x3.a_2.c(editFilterBinding);
        editFilterBinding.dateFromText.setText(DateUtils.formatDate(date));
        // This runs last, once both the filters and the shown text hold the new date.
        editFilterFragment.validateDates();
    }

    final void onToDateSelected(EditFilterFragment editFilterFragment, Long timestamp) {
        Long fromDateMillis = null;
        int initMarker = EditFilterFragment.INIT_MARKER;
        x3.a_2.e(editFilterFragment, "this$0");
        LocalDate fromDate = editFilterFragment.filters.fromDate;
        if (fromDate != null) {
            fromDateMillis = DateUtils.getEpochMillis(fromDate);
        }
        if (fromDateMillis != null) {
            long longValue = fromDateMillis;
            x3.a_2.d(timestamp, "timestamp");
            // an end date that is not after the start date is ignored
            if (longValue >= timestamp) {
                return;
            }
        }
        x3.a_2.d(timestamp, "timestamp");
        LocalDate date = DateUtils.toLocalDate(timestamp);
        // Mask 251 (0b11111011) clears only bit 2, so only the third field, the end date, is
        // replaced.
        editFilterFragment.setFilters(ActivityResultInput.copy$default(editFilterFragment.filters, null, 0, date, null, null, null, null, null, 251));
        EditFilterBinding editFilterBinding = editFilterFragment.binding;
        x3.a_2.c(editFilterBinding);
        editFilterBinding.dateToText.setText(DateUtils.formatDate(date));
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
                onDateSelected((v9.l_2) this.target, (Long) obj);
                break;
        }
    }
}
