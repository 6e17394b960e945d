/*
 * Wraps a ConstraintItemBinding as a RecyclerView row, using the binding's layout as itemView and
 * keeping the binding for adapters.
 */
package app.cards.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ConstraintItemBinding;
import org.jetbrains.annotations.NotNull;

public final class BindingViewHolder extends RecyclerView.ViewHolder {

    public final ConstraintItemBinding binding;

    public BindingViewHolder(final @NotNull ConstraintItemBinding binding) {
        super(binding.getLayout());
        this.binding = binding;
    }

}
