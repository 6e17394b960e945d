/*
 * View holder for the header row. It inflates the header layout and binds its four child views
 * into a TransactionHeaderItemBinding, failing at construction if any of them is absent.
 */
package app.transactionfilter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.kreosoft.tpay.R;

import com.kreosoft.tpay.databinding.TransactionHeaderItemBinding;

public final class TransactionHeaderViewHolder extends RecyclerView.ViewHolder {
    public final TransactionHeaderItemBinding binding;

    public TransactionHeaderViewHolder(ViewGroup viewGroup) {
        // The parent supplies layout params, but the view is not attached to it, because
        // RecyclerView attaches item views itself.
        this(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.transaction_header_item, viewGroup, false));
    }

    private TransactionHeaderViewHolder(View view) {
        super(view);
        // missingId always names the view being looked up, so the exception reports the first one
        // that is absent. Example: if action_filter is found but action_search is not, the message
        // names action_search.
        int missingId = R.id.action_filter;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.action_filter);
        if (imageView != null) {
            missingId = R.id.action_search;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.action_search);
            if (imageView2 != null) {
                missingId = R.id.action_statements;
                ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, R.id.action_statements);
                if (imageView3 != null) {
                    missingId = R.id.header_text;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.header_text);
                    if (textView != null) {
                        // The layout's root must be a LinearLayout, or the cast throws
                        // ClassCastException.
                        LinearLayout linearLayout = (LinearLayout) view;
                        // Constructor argument order: root, header text, statements, search,
                        // filter.
                        this.binding = new TransactionHeaderItemBinding(linearLayout, textView, imageView3, imageView2, imageView);
                        return;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
