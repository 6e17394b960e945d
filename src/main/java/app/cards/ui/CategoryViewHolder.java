/*
 * Wraps a ConstraintItemBinding in a RecyclerView row holder whose item view is the binding's
 * layout.
 */
package app.cards.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ConstraintItemBinding;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    public final ConstraintItemBinding binding;

    public CategoryViewHolder(ConstraintItemBinding binding) {
        super(binding.getLayout());
        this.binding = binding;
    }
}
