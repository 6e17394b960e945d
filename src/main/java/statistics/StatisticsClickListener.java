/*
 * One click handler shared by four controls of the statistics screen, distinguished by the index
 * given at construction. Indexes 0 and 2 flip the showAll flag of the annual or monthly legend
 * adapter and redraw that legend. Index 1 opens a picker of the available years, and any other
 * index opens a picker of months. Each picker preselects the entry equal to the view model's
 * current selection and is opened with the request key "key_year" or "key_month".
 */
package statistics;

import android.view.View;

import com.kreosoft.tpay.R;

import java.time.Year;
import java.time.YearMonth;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import sm.bkn301.tpay.card.KeyValueItem;
import sm.bkn301.tpay.transactions.statistics.KeyValueItems;
import ui.transactions.ActionToKeyValuePicker;

public final class StatisticsClickListener implements View.OnClickListener {
    public final int index;
    public final StatisticsFragment fragment;

    public StatisticsClickListener(final StatisticsFragment fragment, final int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int index = this.index;
        // Stays -1 when the view model's selection matches no interval, including when the
        // selection is null, so the picker opens with nothing marked.
        int selectedIndex = -1;
        int position = 0;
        StatisticsFragment fragment;
        switch (index) {
            case 0:
                fragment = this.fragment;
                // The flag is flipped and then notifyDataSetChanged is called, so the list rebinds
                // with the new setting before updateAnnualLegend runs.
                fragment.getAnnualLegendAdapter().showAll = !fragment.getAnnualLegendAdapter().showAll;
                fragment.getAnnualLegendAdapter().notifyDataSetChanged();
                fragment.updateAnnualLegend();
                return;
            case 1: {
                fragment = this.fragment;
                Iterable<Year> years = fragment.yearlyIntervals;
                // The interval list is assigned later by the fragment; reading it before then
                // throws Kotlin's uninitialized-property exception.
                if (years == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("yearlyIntervals");
                    throw null;
                }
                // Sizes the list from the collection's size, or uses 10 when the iterable is not a
                // Collection.
                ArrayList<KeyValueItem> itemList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(years, 10));
                for (Year year : years) {
                    String label = fragment.yearFormatter.format(Integer.valueOf(year.getValue()));
                    Intrinsics.checkNotNullExpressionValue(label, "yearFormatter.format(it.value)");
                    // The label is formatted for display, while the key is the year number as
                    // plain decimal text.
                    String key = String.valueOf(year.getValue());
                    itemList.add(new KeyValueItem(label, key));
                }
                KeyValueItems items = new KeyValueItems(itemList);
                List<Year> yearList = fragment.yearlyIntervals;
                if (yearList == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("yearlyIntervals");
                    throw null;
                }
                // Linear search in which position counts the entries before the match. For
                // example, if the selected year is the third entry, selectedIndex becomes 2.
                for (Year year : yearList) {
                    // Comparison uses equals on the view model's current value, which is read
                    // again on each pass; a null value never matches.
                    if (Intrinsics.areEqual(year, fragment.getViewModel().getSelectedYear().getValue())) {
                        selectedIndex = position;
                        break;
                    }
                    position++;
                }
                fragment.navigateToTransactions(new ActionToKeyValuePicker("key_year", items, selectedIndex, R.string.statistics_pick_year));
                return;
            }
            case 2:
                fragment = this.fragment;
                fragment.getMonthlyLegendAdapter().showAll = !fragment.getMonthlyLegendAdapter().showAll;
                fragment.getMonthlyLegendAdapter().notifyDataSetChanged();
                // Mirrors case 0 for the monthly legend adapter.
                fragment.updateMonthlyLegend();
                return;
            // Covers every index other than 0, 1 and 2, so an unexpected value opens the month
            // picker.
            default: {
                fragment = this.fragment;
                Iterable<YearMonth> months = fragment.monthlyIntervals;
                if (months == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("monthlyIntervals");
                    throw null;
                }
                ArrayList<KeyValueItem> itemList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(months, 10));
                for (YearMonth month : months) {
                    String label = fragment.chartDateFormatter.format(month);
                    Intrinsics.checkNotNullExpressionValue(label, "chartDateFormatter.format(it)");
                    // YearMonth.toString gives the ISO year-month form, so keys sort and parse
                    // back reliably while labels use chartDateFormatter.
                    String key = month.toString();
                    itemList.add(new KeyValueItem(label, key));
                }
                KeyValueItems items = new KeyValueItems(itemList);
                List<YearMonth> monthList = fragment.monthlyIntervals;
                if (monthList == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("monthlyIntervals");
                    throw null;
                }
                // Same search as the year case; the index counts entries before the first month
                // equal to the selected one.
                for (YearMonth month : monthList) {
                    if (Intrinsics.areEqual(month, fragment.getViewModel().getSelectedMonth().getValue())) {
                        selectedIndex = position;
                        break;
                    }
                    position++;
                }
                fragment.navigateToTransactions(new ActionToKeyValuePicker("key_month", items, selectedIndex, R.string.statistics_pick_month));
                return;
            }
        }
    }
}
