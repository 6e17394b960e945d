package filteredit;

import java.util.Objects;

import sorting.SortingItem;

import k9.s_2;

import sm.bkn301.tpay.transactions.filter.edit.FilterSortingDialogFragment;

/**
 * Receives the chosen SortingItem and passes its id on under the key "sorting".
 */
public final class SortingDialogCallback extends w9.k_2 implements v9.l_2 {
    public final FilterSortingDialogFragment fragment;

    public SortingDialogCallback(FilterSortingDialogFragment filterSortingDialogFragment) {
        super(1);
        this.fragment = filterSortingDialogFragment;
    }

    @Override
    public Object d(Object o) {
        SortingItem sorting = (SortingItem) o;
        x3.a_2.e(sorting, "sorting");
        FilterSortingDialogFragment fragment = this.fragment;
        int id = sorting.id;
        // read only to make sure the dialog class is initialized
        int initMarker = FilterSortingDialogFragment.INIT_MARKER;
        Objects.requireNonNull(fragment);
        // There is a single pair, "sorting" with the item id boxed to Integer.
        k9.g_2[] pairs = new k9.g_2[1];
        Integer boxedId = id;
        pairs[0] = new k9.g_2<>("sorting", boxedId);
        c.a_2.f(fragment, "sorting", s3.a_2.b(pairs));
        // This is called only after the result has been passed on.
        this.fragment.x0();
        return s_2.a;
    }
}
