/*
 * Handles the item picked in the sorting dialog by publishing its id as a fragment result under
 * the request key "sorting", with the same bundle key, then dismissing the dialog and returning
 * Unit.
 */
package filteredit;

import java.util.Objects;

import sorting.SortingItem;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentKt;

import sm.bkn301.tpay.transactions.filter.edit.FilterSortingDialogFragment;

public final class SortingDialogCallback extends Lambda implements Function1 {
    public final FilterSortingDialogFragment fragment;

    public SortingDialogCallback(FilterSortingDialogFragment filterSortingDialogFragment) {
        super(1);
        this.fragment = filterSortingDialogFragment;
    }

    @Override
    public Object invoke(Object o) {
        SortingItem sorting = (SortingItem) o;
        // A null item fails here with NullPointerException before any result is sent.
        Intrinsics.checkNotNullParameter(sorting, "sorting");
        FilterSortingDialogFragment fragment = this.fragment;
        int id = sorting.id;
        Objects.requireNonNull(fragment);
        Pair[] pairs = new Pair[1];
        Integer boxedId = id;
        pairs[0] = new Pair<>("sorting", boxedId);
        // The id is boxed into an Integer in the bundle, so the receiving side reads it as an int
        // under "sorting".
        FragmentKt.setFragmentResult(fragment, "sorting", BundleKt.bundleOf(pairs));
        this.fragment.dismiss();
        return Unit.INSTANCE;
    }
}
