/*
 * Drives four kinds of list with one adapter, chosen by the final kind field: categories, profile
 * settings, card settings and sorting options. kind alone picks the layout and holder in
 * onCreateViewHolder and the binding branch in onBindViewHolder. The items list, though typed as
 * Category, holds whatever element type matches kind and is cast per row. Settings and card rows
 * attach handlers built around onItemClickListener, while category and sorting rows pass the
 * adapter itself to ClickListener. submitList swaps in a new list and lets DiffUtil report the
 * changes.
 */
package app.cards.ui;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.kreosoft.tpay.R;
import com.kreosoft.tpay.databinding.ProfileSettingItemBinding;
import com.kreosoft.tpay.databinding.SettingsWithDescriptionItemBinding;

import app.ui.binding.ConstraintItemBinding;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import app.profile.SettingsItem;
import sm.bkn301.tpay.card.CardSettingsItem;
import sm.bkn301.tpay.data.model.category.Category;
import sorting.SortingItem;

public final class SettingsListAdapter extends RecyclerView.Adapter
{
    // 0: categories, 1: profile settings, 2: card settings, otherwise: sorting options
    public final int kind;
    /**
     * Replaced wholesale by submitList; an element of the wrong type for kind fails with
     * ClassCastException when its row is bound, not when it is stored.
     */
    public List<Category> items;
    /**
     * When null, profile and card settings rows get no click or checked handlers; category and
     * sorting rows never read it.
     */
    public Function1<? super Category, Unit> onItemClickListener;

    @Override
    public int getItemCount() {
        switch (kind) {
            case 0: return items.size();
            case 1: return items.size();
            case 2: return items.size();
            default: return items.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (kind) {
            case 0: {
                CategoryViewHolder viewHolder = (CategoryViewHolder) holder;

                Category category = items.get(position);
                ConstraintItemBinding itemBinding = viewHolder.binding;

                // Hiding the icon when the category has no drawable keeps a recycled row from
                // showing an earlier category's icon.
                itemBinding.icon.setVisibility(category.getDrawable() != null ? View.VISIBLE : View.GONE);

                Number drawableRes = category.getDrawable();

                if (drawableRes != null) {
                    int drawable = drawableRes.intValue();
                    itemBinding.icon.setBackgroundResource(drawable);
                    // The tint is applied only together with a drawable; getColor resolves the
                    // category's colour resource against the icon's context.
                    int color = ContextCompat.getColor(itemBinding.icon.getContext(), category.getColor());
                    ViewCompat.setBackgroundTintList(itemBinding.icon, ColorStateList.valueOf(color));
                }

                itemBinding.label.setText(category.getDescription());

                // A new ClickListener is made on each bind, so a recycled row's handler always
                // refers to the category it now shows.
                itemBinding.getLayout().setOnClickListener(new ClickListener(this, category));
                break;
            }

            case 1: {
                SettingViewHolder viewHolder = (SettingViewHolder) holder;
                Function1<? super Category, Unit> listener = onItemClickListener;

                // the list holds settings items when kind is 1
                SettingsItem setting = (SettingsItem) (Object) items.get(position);

                // titleRes is a string resource ID. The forward icon is shown by default here, and
                // the switch branches below hide it again.
                viewHolder.titleView.setText(setting.titleRes);
                ((ImageView) viewHolder.binding.forwardIcon).setVisibility(View.VISIBLE);

                // With no subtitle the old text is left in place; the branches below decide
                // whether the description is visible at all.
                if (setting.subtitle != null) {
                    viewHolder.descriptionView.setText(setting.subtitle);
                }

                ((ConstraintLayout) viewHolder.binding.getRoot()).setEnabled(true);

                // The root was re-enabled just above because a hide-inactive-cards row bound
                // earlier to this holder may have left it disabled. Biometric rows show only the
                // title and an always-enabled switch.
                if (setting instanceof SettingsItem.BiometricUnlockItem) {
                    viewHolder.descriptionView.setVisibility(View.GONE);
                    viewHolder.forwardIconView.setVisibility(View.GONE);
                    viewHolder.switchButton.setEnabled(true);
                    // The old checked listener is detached before setChecked, so restoring this
                    // item's state cannot fire a handler still bound to a previous item, which
                    // would write into that item and call the callback.
                    viewHolder.switchButton.setOnCheckedChangeListener(null);
                    viewHolder.switchButton.setChecked(((SettingsItem.BiometricUnlockItem) setting).isEnabled);
                    viewHolder.switchButton.setVisibility(View.VISIBLE);

                    if (listener != null) {
                        ((SettingsItem.BiometricUnlockItem) setting).isEnabled = viewHolder.switchButton.isChecked();
                        // Kind 0 here and below must match the item type, since
                        // SettingCheckedListener casts by kind.
                        viewHolder.itemView.setOnClickListener(new SettingClickListener(viewHolder, listener, setting, 0));
                    }

                    // Attached only after setChecked, so the bind itself does not trigger the
                    // callback.
                    if (listener != null) {
                        ((SwitchMaterial) viewHolder.binding.switchButton).setOnCheckedChangeListener(new SettingCheckedListener(setting, listener, 0));
                    }
                }
                else if (setting instanceof SettingsItem.HideInactiveCardsItem) {
                    viewHolder.descriptionView.setVisibility(View.GONE);
                    viewHolder.forwardIconView.setVisibility(View.GONE);
                    // A disabled item disables both switch and row and shows the switch unchecked
                    // whatever isChecked says: isEnabled false with isChecked true binds as
                    // unchecked.
                    viewHolder.switchButton.setEnabled(((SettingsItem.HideInactiveCardsItem) setting).isEnabled);
                    ((ConstraintLayout) viewHolder.binding.getRoot()).setEnabled(
                        ((SettingsItem.HideInactiveCardsItem) setting).isEnabled);
                    // Detached before setChecked for the same reason as in the biometric branch.
                    viewHolder.switchButton.setOnCheckedChangeListener(null);
                    viewHolder.switchButton.setChecked(((SettingsItem.HideInactiveCardsItem) setting).isEnabled &&
                        ((SettingsItem.HideInactiveCardsItem) setting).isChecked);
                    viewHolder.switchButton.setVisibility(View.VISIBLE);

                    // When a listener exists, the shown state is copied back first, so binding a
                    // disabled item whose isChecked is true stores false into isChecked.
                    if (listener != null) {
                        ((SettingsItem.HideInactiveCardsItem) setting).isChecked = viewHolder.switchButton.isChecked();
                        // Kind 1 makes SettingCheckedListener write into
                        // HideInactiveCardsItem.isChecked.
                        viewHolder.itemView.setOnClickListener(new SettingClickListener(viewHolder, listener, setting, 1));
                    }

                    if (listener != null) {
                        ((SwitchMaterial) viewHolder.binding.switchButton).setOnCheckedChangeListener(new SettingCheckedListener(setting, listener, 1));
                    }
                }
                else {
                    // Version rows are static: no description text, no click handler, no end icon
                    // or switch. The branch returns before the final break.
                    if (setting instanceof SettingsItem.VersionItem) {
                        viewHolder.descriptionView.setText(null);
                        viewHolder.itemView.setOnClickListener(null);
                        viewHolder.endIconContainer.setVisibility(View.GONE);
                        viewHolder.switchButton.setVisibility(View.GONE);
                        return;
                    }
                    else {
                        // All other settings rows show the end icon container and hide the switch;
                        // the description is visible only when a subtitle exists.
                        viewHolder.endIconContainer.setVisibility(View.VISIBLE);
                        viewHolder.switchButton.setVisibility(View.GONE);
                        viewHolder.descriptionView.setVisibility(setting.subtitle == null ? View.GONE : View.VISIBLE);

                        // The click handler gets the callback itself rather than the adapter, with
                        // the setting as its item.
                        if (listener != null) {
                            viewHolder.itemView.setOnClickListener(new ClickListener(listener, setting));
                        }
                    }
                }
                break;
            }

            case 2: {
                // Card settings rows use SettingViewHolder2, built by the kind 2 branch of
                // onCreateViewHolder.
                SettingViewHolder2 viewHolder2 = (SettingViewHolder2) holder;

                // the list holds card settings when kind is 2
                CardSettingsItem cardSetting = (CardSettingsItem) (Object) items.get(position);
                Function1<? super Category, Unit> listener2 = onItemClickListener;

                // Clearing the image when iconRes is null keeps a recycled row from showing an
                // earlier item's icon.
                if (cardSetting.iconRes != null) {
                    viewHolder2.settingIcon.setImageResource(cardSetting.iconRes.intValue());
                } else {
                    viewHolder2.settingIcon.setImageDrawable(null);
                }
                // showChevron alone decides whether the forward icon is visible.
                viewHolder2.forwardIcon.setVisibility(cardSetting.showChevron ? View.VISIBLE : View.GONE);
                viewHolder2.settingTitle.setText(cardSetting.titleRes);

                // Description text is set only when a resource exists; its visibility is decided
                // below.
                if (cardSetting.descriptionRes != null) {
                    viewHolder2.settingDescription.setText(cardSetting.descriptionRes.intValue());
                }

                // VERSION shows fixed text and never gets a click handler. Its description
                // is always shown.
                if (cardSetting == CardSettingsItem.VERSION) {
                    viewHolder2.settingDescription.setText("3.0.8");
                    viewHolder2.settingDescription.setVisibility(View.VISIBLE);
                    viewHolder2.itemView.setOnClickListener(null);
                }
                else {
                    // Non-version rows hide the description when there is no resource, and get a
                    // ClickListener wrapping the callback and item only when a callback is set.
                    viewHolder2.settingDescription.setVisibility(
                        cardSetting.descriptionRes == null ? View.GONE : View.VISIBLE);

                    if (listener2 != null) {
                        viewHolder2.itemView.setOnClickListener(new ClickListener(listener2, cardSetting));
                    }
                }
                break;
            }

            default: {
                // Sorting rows use BindingViewHolder over a ConstraintItemBinding made from the
                // sorting layout.
                BindingViewHolder holder2 = (BindingViewHolder) holder;

                // the list holds sorting options for any other kind
                SortingItem item = (SortingItem) (Object) items.get(position);

                // iconRes is passed as a drawable resource ID.
                holder2.binding.icon.setImageResource(item.iconRes);
                holder2.binding.label.setText(item.label);

                // Like category rows, sorting rows pass the adapter and item to ClickListener.
                holder2.itemView.setOnClickListener(new ClickListener(this, item));
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (kind) {
            case 0: {
                View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.category_item, parent, false);

                int i = R.id.description;
                TextView description = (TextView) ViewBindings.findChildViewById(view, i);

                if (description != null) {
                    i = R.id.icon;
                    ImageView icon = (ImageView) ViewBindings.findChildViewById(view, i);

                    if (icon != null) {
                        // Category rows pass 0 as the binding's last argument, and sorting rows
                        // pass 1.
                        ConstraintItemBinding binding = new ConstraintItemBinding(
                            (ConstraintLayout) view, description, icon, 0);
                        return new CategoryViewHolder(binding);
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
            }

            case 1: {
                View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.profile_setting_item, parent, false);

                // Profile settings rows need six children, checked in the order they are passed to
                // ProfileSettingItemBinding.
                int viewId = R.id.endIcon;
                FrameLayout endIcon = (FrameLayout) ViewBindings.findChildViewById(view, viewId);
                if (endIcon != null) {
                    viewId = R.id.forward_icon;
                    ImageView forwardIcon = (ImageView) ViewBindings.findChildViewById(view, viewId);
                    if (forwardIcon != null) {
                        viewId = R.id.setting_description;
                        TextView settingDescription = (TextView) ViewBindings.findChildViewById(view, viewId);
                        if (settingDescription != null) {
                            viewId = R.id.setting_icon;
                            ImageView settingIcon = (ImageView) ViewBindings.findChildViewById(view, viewId);
                            if (settingIcon != null) {
                                viewId = R.id.setting_title;
                                TextView settingTitle = (TextView) ViewBindings.findChildViewById(view, viewId);
                                if (settingTitle != null) {
                                    viewId = R.id.switch_button;
                                    SwitchMaterial switchButton = (SwitchMaterial) ViewBindings.findChildViewById(view, viewId);
                                    if (switchButton != null) {
                                        return new SettingViewHolder(new ProfileSettingItemBinding(
                                            (ConstraintLayout) view, endIcon, forwardIcon,
                                            settingDescription, settingIcon, settingTitle, switchButton));
                                    }
                                }
                            }
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
            }

            case 2: {
                View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.settings_with_description_item, parent, false);

                // Card settings rows need four children; this layout has no end icon container or
                // switch.
                int viewId = R.id.forward_icon;
                ImageView forwardIcon = (ImageView) ViewBindings.findChildViewById(view, viewId);
                if (forwardIcon != null) {
                    viewId = R.id.setting_description;
                    TextView settingDescription = (TextView) ViewBindings.findChildViewById(view, viewId);
                    if (settingDescription != null) {
                        viewId = R.id.setting_icon;
                        ImageView settingIcon = (ImageView) ViewBindings.findChildViewById(view, viewId);
                        if (settingIcon != null) {
                            viewId = R.id.setting_title;
                            TextView settingTitle = (TextView) ViewBindings.findChildViewById(view, viewId);
                            if (settingTitle != null) {
                                return new SettingViewHolder2(new SettingsWithDescriptionItemBinding(
                                    (ConstraintLayout) view, forwardIcon, settingDescription, settingIcon, settingTitle));
                            }
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
            }

            default: {
                View view2 = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sorting_item, parent, false);

                int viewId2 = R.id.description;
                TextView description2 = (TextView) ViewBindings.findChildViewById(view2, viewId2);

                if (description2 != null) {
                    viewId2 = R.id.icon;
                    ImageView icon2 = (ImageView) ViewBindings.findChildViewById(view2, viewId2);

                    if (icon2 != null) {
                        ConstraintItemBinding binding2 = new ConstraintItemBinding(
                            (ConstraintLayout) view2, description2, icon2, 1);
                        return new BindingViewHolder(binding2);
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(view2.getResources().getResourceName(viewId2)));
            }
        }
    }

    /**
     * calculateDiff runs synchronously on the calling thread, comparing the old and new lists
     * before items is swapped. The swap must come before dispatchUpdatesTo, because the
     * notifications it sends make RecyclerView read getItemCount and rebind rows against the
     * current list. Kind 1 uses ItemDiffCallback mode 1, and every other kind, including
     * categories and sorting, uses mode 2. value is stored by reference, so changing it afterwards
     * is not diffed.
     */
    public void submitList(List value) {
        switch (kind) {
            case 1: {
                List<Category> oldList = items;

                DiffUtil.DiffResult diffCallback = DiffUtil.calculateDiff(
                    new ItemDiffCallback(oldList, value, 1));

                items = value;

                diffCallback.dispatchUpdatesTo(this);
                break;
            }

            default: {
                List<Category> oldList2 = items;

                DiffUtil.DiffResult diffCallback2 = DiffUtil.calculateDiff(
                    new ItemDiffCallback(oldList2, value, 2));

                items = value;

                diffCallback2.dispatchUpdatesTo(this);
                break;
            }
        }
    }

    /**
     * Starts with an empty list and no click listener, so settings and card rows get no
     * click handlers until onItemClickListener is assigned.
     */
    public SettingsListAdapter(int kind) {
        this.kind = kind;
        // The read-only empty list gives zero rows until submitList supplies data.
        items = CollectionsKt.emptyList();
    }

    /**
     * Stores the list and callback as given; the list is not copied and must hold the element type
     * matching kind.
     */
    public SettingsListAdapter(List items, Function1 onItemClickListener, int kind) {
        this.kind = kind;
        this.items = items;
        this.onItemClickListener = onItemClickListener;
    }
}
