/*
 * Inflates the card item layout and binds its four required child views into a CardItemBinding
 * that the holder keeps. The constructor looks the views up in a fixed order (image, locked panel,
 * offline label, progress bar) and stops at the first one that is missing, throwing an exception
 * that names that view's resource.
 */
package app.cards.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kreosoft.tpay.R;

import com.kreosoft.tpay.databinding.CardItemBinding;

import androidx.viewbinding.ViewBindings;

public final class CardViewHolder extends RecyclerView.ViewHolder {
        /**
         * Built only when all four child lookups succeed, so a constructed holder never has a
         * missing view in its binding.
         */
        public final CardItemBinding binding;

        public CardViewHolder(ViewGroup viewGroup) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.card_item, viewGroup, false));
            View view = itemView;
            // Holds the id of the view being looked up at each step, so that a failed lookup
            // leaves the failing id here for the error message.
            int id = R.id.card_image;
            ImageView cardImage = (ImageView) ViewBindings.findChildViewById(view, R.id.card_image);
            if (cardImage != null) {
                id = R.id.card_locked;
                LinearLayout cardLocked = (LinearLayout) ViewBindings.findChildViewById(view, R.id.card_locked);
                if (cardLocked != null) {
                    id = R.id.card_offline;
                    TextView cardOffline = (TextView) ViewBindings.findChildViewById(view, R.id.card_offline);
                    if (cardOffline != null) {
                        id = R.id.progress_bar;
                        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progress_bar);
                        if (progressBar != null) {
                            // The inflated root is cast to FrameLayout, so the card_item layout's
                            // root must be a FrameLayout or this cast fails.
                            binding = new CardItemBinding((FrameLayout) view, cardImage, cardLocked, cardOffline,
                                    progressBar);
                            return;
                        }
                    }
                }
            }
            // This is reached only when some lookup returned null. For example, if card_offline is
            // absent, id was last set to card_offline, so the message names that resource.
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

    }
