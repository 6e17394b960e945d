/*
 * Gives RecyclerView a row that only shows the statement separator layout.
 */
package app.cards.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kreosoft.tpay.R;

import org.jetbrains.annotations.NotNull;

public final class SeparatorViewHolder extends RecyclerView.ViewHolder {

    public SeparatorViewHolder(final @NotNull ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout parameters and RecyclerView
        // attaches the row itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.statement_separator_item, parent, false));
    }

}
