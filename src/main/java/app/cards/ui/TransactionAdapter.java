/*
 * Shows a list of transactions in a RecyclerView, one TransactionViewHolder per row.
 * setTransactions replaces the adapter's own list, either through a DiffUtil diff or a full
 * refresh. onBindViewHolder then fills each row from that list with the description, amounts,
 * dates and category icon, plus a day header when showHeaders is on. Amount colours are resolved
 * from theme attributes on the first bind and kept for later rows, and the click callbacks receive
 * the Transaction bound to the row.
 */
package app.cards.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.kreosoft.tpay.R;

import app.format.DateFormatter;
import app.format.NumberFormatter;
import app.format.RelativeTimeFormatter;
import extensions.ContextExtensionsKt;
import kotlin.Unit;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import sm.bkn301.tpay.data.model.category.Category;
import sm.bkn301.tpay.data.model.transaction.Transaction;
import sm.bkn301.tpay.data.model.transaction.TransactionAmount;

@SuppressLint({"NotifyDataSetChanged"})
public final class TransactionAdapter extends RecyclerView.Adapter {

 public final @NotNull NumberFormatter amountFormatter;

 // Owned by the adapter and refilled in place by setTransactions; changing it elsewhere without a
 // notify call leaves RecyclerView's idea of the rows out of date.
 public final @NotNull List<Transaction> transactions;

 public final @Nullable Function1<Transaction, Unit> onItemClick;
 public final @Nullable Function1<Transaction, Unit> onItemLongClick;

 // Null until the first bind, which fills each from the theme attribute colorPositive or
 // colorNegative through the amount view's context; every later row reuses the stored value.
 public @ColorInt Integer positiveColor;
 public @ColorInt  Integer negativeColor;

 public final boolean showHeaders;
 // showDividers only takes effect inside the showHeaders branch of onBindViewHolder.
 public final boolean showDividers;

 public final @NotNull DateFormatter dateFormatter;
 public final @NotNull RelativeTimeFormatter headerFormatter;

 public TransactionAdapter(final @NotNull NumberFormatter amountFormatter, final @Nullable Function1<Transaction, Unit> onItemClick, final @Nullable Function1<Transaction, Unit> onItemLongClick, final @ColorInt @Nullable Integer positiveColor, final @ColorInt @Nullable Integer negativeColor, final boolean showHeaders, final boolean showDividers, final @NotNull DateFormatter dateFormatter, final @NotNull RelativeTimeFormatter headerFormatter, final int defaultsMask) {
  // set bits in defaultsMask mark arguments that fall back to their defaults;
  // both colors always start out unset
  this.amountFormatter = amountFormatter;
  // Example: defaultsMask 0x62 has the bits 0x02, 0x20 and 0x40 set, so onItemClick becomes null
  // and showHeaders and showDividers become false, whatever was passed.
  this.onItemClick = (defaultsMask & 2) != 0 ? null : onItemClick;
  this.onItemLongClick = onItemLongClick;
  this.positiveColor = null;
  this.negativeColor = null;
  this.showHeaders = (defaultsMask & 0x20) != 0 ? false : showHeaders;
  this.showDividers = (defaultsMask & 0x40) != 0 ? false : showDividers;
  this.dateFormatter = dateFormatter;
  this.headerFormatter = headerFormatter;
  transactions = new ArrayList<>();
 }

 // useDiffUtil chooses between updating only the rows DiffUtil finds changed and redrawing every
 // row.
 public final void setTransactions(final @NotNull List<Transaction> transactions, final boolean useDiffUtil) {
  if (useDiffUtil) {
   // The callback is given this.transactions itself, and calculateDiff compares right away, so the
   // diff must run before the list is cleared; clearing first would compare the new rows with
   // themselves.
   final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ItemDiffCallback(this.transactions, transactions, 3));
   this.transactions.clear();
   this.transactions.addAll(transactions);
   // Updates are dispatched only after the list holds the new rows, so any rebinding that follows
   // reads them.
   diffResult.dispatchUpdatesTo(this);
  } else {
   this.transactions.clear();
   this.transactions.addAll(transactions);
   notifyDataSetChanged();
  }
 }

 @Override
 public @NotNull RecyclerView.ViewHolder onCreateViewHolder(final @NotNull ViewGroup parent, final int viewType) {
  return new TransactionViewHolder(parent);
 }

 @SuppressLint("SetTextI18n")
 @Override
 public void onBindViewHolder(final @NotNull RecyclerView.ViewHolder viewHolder, final int position) {
  final TransactionViewHolder holder = (TransactionViewHolder) viewHolder;
  if (positiveColor == null) {
   final Context context = holder.getAmountPrimary().getContext();
   positiveColor = ContextExtensionsKt.getColorFromAttr(context, R.attr.colorPositive);
  }
  if (negativeColor == null) {
   final Context context = holder.getAmountPrimary().getContext();
   negativeColor = ContextExtensionsKt.getColorFromAttr(context, R.attr.colorNegative);
  }

  final Transaction transaction = transactions.get(position);

  // Listeners are set again on every bind so a recycled row reports the transaction it shows now,
  // not the one it was first bound to.
  holder.binding.mainLayout.setOnClickListener((v) -> {
   if (onItemClick != null) {
    onItemClick.invoke(transaction);
   }
  });
  // Returning true consumes the long press; with no callback it returns false, so the press is not
  // swallowed.
  holder.binding.mainLayout.setOnLongClickListener((v) -> {
   if (onItemLongClick != null) {
    onItemLongClick.invoke(transaction);
    return true;
   } else {
    return false;
   }
  });

  holder.binding.description.setText(transaction.getDescription());

  final TransactionAmount amount = transaction.getAmount();

  // the original amount is shown only when both its value and its currency are present
  final boolean canExchange = !(amount.getOriginalAmount() == null || StringsKt.isBlank(amount.getOriginalAmount())) && !(amount.getOriginalCurrency() == null || StringsKt.isBlank(amount.getOriginalCurrency()));
  // In this case the primary view shows the original value and currency joined by a space, for
  // example "-12.50" and "EUR" give "-12.50 EUR", and the formatted amount moves to
  // transactionAmountOther.
  if (canExchange) {
   final String exchangeAmount = amount.getOriginalAmount() + " " + amount.getOriginalCurrency();
   // Text starting with a minus sign takes positiveColor and anything else takes negativeColor, so
   // "-12.50 EUR" uses positiveColor.
   final @ColorInt Integer color = StringsKt.startsWith(exchangeAmount, "-", false) ? positiveColor : negativeColor;
   if (color != null) {
    holder.getAmountPrimary().setTextColor(color);
   }
   holder.getAmountPrimary().setText(exchangeAmount);
  }

  // Hidden when there is no original amount, so a recycled row does not keep a second amount from
  // its previous transaction.
  holder.binding.transactionAmountOther.setVisibility(canExchange ? View.VISIBLE : View.GONE);

  final TextView amountView = canExchange ? (TextView) holder.binding.transactionAmountOther : holder.getAmountPrimary();
  // A missing amount shows as "?" in whichever view was chosen above.
  if (amount.getAmount() != null) {
   if (!canExchange) {
    // Colour is set here only for single-amount rows: zero or more takes negativeColor and below
    // zero takes positiveColor, so 0 uses negativeColor and -5 uses positiveColor.
    final @ColorInt Integer color = amount.getAmount() >= 0 ? negativeColor : positiveColor;
    if (color != null) {
     amountView.setTextColor(color);
    }
   }
   amountView.setText(amountFormatter.format(amount.getAmount()));
  } else {
   amountView.setText("?");
  }

  // A missing date is written as null rather than skipped, because a recycled row would otherwise
  // keep the previous row's date.
  final Date transactionDateValue = transaction.getTransactionDate();
  if (transactionDateValue != null) {
   ((TextView) holder.binding.transactionDate).setText(dateFormatter.format(transactionDateValue));
  } else {
   ((TextView) holder.binding.transactionDate).setText(null);
  }

  final Date postingDateValue = transaction.getPostingDate();
  // The posting date and its title are shown or hidden together.
  if (postingDateValue != null) {
   holder.getTransactionDateAccountant().setText(dateFormatter.format(postingDateValue));
   holder.binding.transactionDateAccountantTitle.setVisibility(View.VISIBLE);
   holder.getTransactionDateAccountant().setVisibility(View.VISIBLE);
  } else {
   holder.getTransactionDateAccountant().setText(null);
   holder.getTransactionDateAccountant().setVisibility(View.GONE);
   holder.binding.transactionDateAccountantTitle.setVisibility(View.GONE);
  }

  // The icon is hidden for rows without a category, and its background and tint are only set when
  // a category exists.
  holder.getTransactionIcon().setVisibility(transaction.getCategory() != null ? View.VISIBLE : View.GONE);

  final Category category = transaction.getCategory();
  if (category != null) {
   // category.getColor() is used as a colour resource id resolved against the icon's context, and
   // it tints the drawable background set below.
   final @ColorInt int color = ContextCompat.getColor(holder.getTransactionIcon().getContext(), category.getColor());
   final Integer drawableResource = category.getDrawable();
   if (drawableResource != null) {
    holder.getTransactionIcon().setBackgroundResource(drawableResource);
   }
   ViewCompat.setBackgroundTintList(holder.getTransactionIcon(), ColorStateList.valueOf(color));
  }

  // Rows need a transaction date to take part in the day comparison.
  if (showHeaders) {
   final Date date = transaction.getTransactionDate();
   if (date != null) {
    // a header is shown above the first transaction of each later day
    final CharSequence headerText;
    // Position 0 has no row above to compare with and gets no header.
    if (position == 0) {
     headerText = null;
    } else if (position > 0) {
     final Date previousDate = transactions.get(position - 1).getTransactionDate();
     // When the row above has no transaction date, this row starts a new day.
     final Calendar currentCalendar = Calendar.getInstance();
     final Calendar previousCalendar = Calendar.getInstance();
     currentCalendar.setTime(date);
     if (previousDate != null) {
      previousCalendar.setTime(previousDate);
     }
     // Days match when DAY_OF_YEAR and YEAR both agree in the default time zone: 23:50 and 00:10
     // on consecutive days differ in DAY_OF_YEAR and get a header, and the year check keeps day 45
     // of two different years apart.
     final boolean sameDateExceptTime = previousDate != null && (currentCalendar.get(Calendar.DAY_OF_YEAR) == previousCalendar.get(Calendar.DAY_OF_YEAR)) && (currentCalendar.get(Calendar.YEAR) == previousCalendar.get(Calendar.YEAR));
     headerText = sameDateExceptTime ? null : headerFormatter.format(date);
    } else {
     headerText = null;
    }
    // Visibility and text are both written on every bind so a recycled row drops an old header.
    holder.binding.headerLayout.setVisibility(headerText != null ? View.VISIBLE : View.GONE);
    holder.binding.headerText.setText(headerText);
    if (showDividers) {
     // The divider is hidden on the first row and under a header, so it only separates rows of the
     // same day.
     holder.binding.divider.setVisibility((headerText != null || position == 0) ? View.GONE : View.VISIBLE);
    }
   } else {
    // Rows without a transaction date never get a header, and their divider follows only the
    // first-row rule.
    holder.binding.headerLayout.setVisibility(View.GONE);
    holder.binding.headerText.setText(null);
    if (showDividers) {
     holder.binding.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }
   }
  }
 }

 @Override
 public int getItemCount() {
  return transactions.size();
 }

}
