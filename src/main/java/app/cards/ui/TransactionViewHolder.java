/*
 * Inflates one transaction row and builds the TransactionItemBinding that TransactionAdapter reads
 * while binding. The constructor looks up each required child view by id in a fixed order. It
 * either builds the binding from all of them or throws a NullPointerException naming the first id
 * it could not find. The getters return views from that binding under the names the adapter uses.
 */
package app.cards.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.kreosoft.tpay.R;

import com.kreosoft.tpay.databinding.TransactionItemBinding;
import org.jetbrains.annotations.NotNull;

public final class TransactionViewHolder extends RecyclerView.ViewHolder {

    /**
     * Assigned only on the constructor's success path, and every other path throws, so a
     * constructed holder always has a binding.
     */
    @NotNull
    public final TransactionItemBinding binding;

    public TransactionViewHolder(final @NotNull ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout parameters and RecyclerView
        // attaches the row itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_item, parent, false));
        final View view = this.itemView;
        // id of the view looked up last, reported when it is missing
        int missingId = R.id.description;
        // Each lookup runs only after the previous one succeeded, and missingId is advanced just
        // before each lookup, so on failure it holds the id that was not found.
        final TextView description = ViewBindings.findChildViewById(view, R.id.description);
        if (description != null) {
            // Example: if description is found but divider is not, execution leaves the chain with
            // missingId equal to R.id.divider, and the exception names that resource.
            missingId = R.id.divider;
            final View divider = ViewBindings.findChildViewById(view, R.id.divider);
            if (divider != null) {
                missingId = R.id.header_layout;
                final FrameLayout headerLayout = ViewBindings.findChildViewById(view, R.id.header_layout);
                if (headerLayout != null) {
                    missingId = R.id.header_text;
                    final TextView headerText = ViewBindings.findChildViewById(view, R.id.header_text);
                    if (headerText != null) {
                        missingId = R.id.main_layout;
                        final LinearLayout mainLayout = ViewBindings.findChildViewById(view, R.id.main_layout);
                        if (mainLayout != null) {
                            missingId = R.id.transaction_amount;
                            final TextView transactionAmount = ViewBindings.findChildViewById(view, R.id.transaction_amount);
                            if (transactionAmount != null) {
                                missingId = R.id.transaction_amount_other;
                                final TextView transactionAmountOther = ViewBindings.findChildViewById(view, R.id.transaction_amount_other);
                                if (transactionAmountOther != null) {
                                    missingId = R.id.transaction_date;
                                    final TextView transactionDate = ViewBindings.findChildViewById(view, R.id.transaction_date);
                                    if (transactionDate != null) {
                                        missingId = R.id.transaction_date_accountant;
                                        final TextView transactionDateAccountant = ViewBindings.findChildViewById(view, R.id.transaction_date_accountant);
                                        if (transactionDateAccountant != null) {
                                            missingId = R.id.transaction_date_accountant_title;
                                            final TextView transactionDateAccountantTitle = ViewBindings.findChildViewById(view,
                                                    R.id.transaction_date_accountant_title);
                                            if (transactionDateAccountantTitle != null) {
                                                missingId = R.id.transaction_date_title;
                                                final TextView transactionDateTitle = ViewBindings.findChildViewById(view,
                                                        R.id.transaction_date_title);
                                                if (transactionDateTitle != null) {
                                                    missingId = R.id.transaction_icon;
                                                    final ImageView transactionIcon = ViewBindings.findChildViewById(view,
                                                            R.id.transaction_icon);
                                                    if (transactionIcon != null) {
                                                        // All twelve child views were found; the root is
                                                        // cast to LinearLayout, so the layout's root must be
                                                        // one.
                                                        this.binding = new TransactionItemBinding((LinearLayout) view, description, divider,
                                                                headerLayout, headerText, mainLayout, transactionAmount, transactionAmountOther,
                                                                transactionDate, transactionDateAccountant, transactionDateAccountantTitle,
                                                                transactionDateTitle, transactionIcon);
                                                        // The early return skips the error reporting below,
                                                        // which every failed lookup falls through to.
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its full resource name for the exception
        // message.
        final String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Returns the view the adapter colours and fills with the formatted amount, or with the
     * original amount and currency when both are present.
     */
    public final @NotNull TextView getAmountPrimary() {
        final TextView transactionAmount = binding.transactionAmount;
        return transactionAmount;
    }

    /**
     * The category icon, whose visibility, background and tint the adapter sets on each bind.
     */
    public final @NotNull ImageView getTransactionIcon() {
        final ImageView transactionIcon = binding.transactionIcon;
        return transactionIcon;
    }

    /**
     * The posting-date view, hidden by the adapter together with its title when a transaction has
     * no posting date.
     */
    public final @NotNull TextView getTransactionDateAccountant() {
        final TextView transactionDateAccountant = (TextView) binding.transactionDateAccountant;
        return transactionDateAccountant;
    }

}
