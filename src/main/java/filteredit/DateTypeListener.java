/*
 * Maps the checked radio button of the date-type group to a TransactionFilter value and stores it
 * in the fragment's filters, leaving all other fields as they were.
 */
package filteredit;

import android.widget.RadioGroup;

import com.kreosoft.tpay.R;

import filtermodel.ActivityResultInput;

import kotlin.jvm.internal.Intrinsics;

import tpay.transactions.filter.TransactionFilter;
import sm.bkn301.tpay.transactions.filter.edit.EditFilterFragment;

public final class DateTypeListener implements RadioGroup.OnCheckedChangeListener {
    public final EditFilterFragment fragment;

    public DateTypeListener(EditFilterFragment editFilterFragment) {
        this.fragment = editFilterFragment;
    }

    final void onDateTypeChecked(RadioGroup radioGroup, int checkedId) {
        EditFilterFragment editFilterFragment = this.fragment;
        // read only to make sure the fragment class is initialized
        int initMarker = EditFilterFragment.INIT_MARKER;
        Intrinsics.checkNotNullParameter(editFilterFragment, "this$0");
        TransactionFilter filterType;
        // Only the account and authorization buttons are handled; any other ID, including the -1
        // that RadioGroup reports when its check is cleared, throws IllegalStateException and no
        // filter is set.
        switch (checkedId) {
            case R.id.date_type_account:
                filterType = TransactionFilter.Accountant;
                break;
            case R.id.date_type_auth:
                filterType = TransactionFilter.Authorization;
                break;
            default:
                throw new IllegalStateException("Unhandled option".toString());
        }
        // Only the date type is replaced.
        ActivityResultInput filters = editFilterFragment.getFilters();
        // The fragment's filters are replaced with a copy rather than changed in place; the last
        // argument of copy is the date type.
        editFilterFragment.setFilters(filters.copy(filters.getSorting(), filters.getDateTo(), filters.getDateFrom(), filters.getAmountFrom(), filters.getAmountTo(), filters.getCategoryId(), filterType));
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        onDateTypeChecked(radioGroup, checkedId);
    }
}
