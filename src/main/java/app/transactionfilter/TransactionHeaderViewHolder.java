package app.transactionfilter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kreosoft.tpay.R;

import com.kreosoft.tpay.databinding.TransactionHeaderItemBinding;

public final class TransactionHeaderViewHolder extends RecyclerView.ViewHolder {
    public final TransactionHeaderItemBinding binding;

    public TransactionHeaderViewHolder(ViewGroup viewGroup) {
        // Inflated with attachToRoot false, because RecyclerView attaches item views itself.
        this(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.transaction_header_item, viewGroup, false));
    }

    private TransactionHeaderViewHolder(View view) {
        super(view);
        // bind names the first required view that is absent.
        this.binding = TransactionHeaderItemBinding.bind(view);
    }
}
