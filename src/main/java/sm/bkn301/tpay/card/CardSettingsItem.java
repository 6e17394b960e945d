/*
 * Lists the rows of the card settings screen. Each row has a title string resource, an optional
 * description and icon resource, and a flag for showing a chevron. Entries with a fifth argument
 * go through the masked constructor, which nulls or clears the selected arguments before
 * delegating. Entries without it call the four-argument constructor directly.
 */
package sm.bkn301.tpay.card;

import com.kreosoft.tpay.R;

public enum CardSettingsItem {
    /**
     * Mask 8 forces the chevron off and keeps the description and icon.
     */
    CardBlock(R.string.card_block, Integer.valueOf(R.string.card_block_description), (Integer) R.drawable.setting_card_block, false, 8),
    CARDUNLOCK(R.string.card_unlock, Integer.valueOf(R.string.card_unlock_description), (Integer) R.drawable.setting_card_unlock, false, 8),
    /**
     * Mask 10 is 2 plus 8, which clears the description and the chevron but keeps the icon.
     */
    CONTACTUS(R.string.contact_us, null, Integer.valueOf(R.drawable.setting_contact), false, 10),
    EXPENSEDEBITLIMIT(R.string.expense_limit_for_category, Integer.valueOf(R.string.expense_debit_limit_desc), (Integer) R.drawable.setting_card_spending_limits, true),
    ENABLECOUNTRY(R.string.enable_country, Integer.valueOf(R.string.enable_country_desc), (Integer) R.drawable.setting_card_enable_country, true),
    ENABLEPAYMENTCHANNEL(R.string.enable_payment_channel, Integer.valueOf(R.string.enable_payment_channel_desc), (Integer) R.drawable.setting_card_enable_channels, true),
    ENABLEPURCHASETYPE(R.string.enable_purchase_type, Integer.valueOf(R.string.enable_purchase_desc), (Integer) R.drawable.setting_card_enable_expense_type, true),
    CHANGEPWD(R.string.change_password_title, null, Integer.valueOf(R.drawable.setting_change_password), false, 10),
    PRIVACY(R.string.privacy_policy, null, Integer.valueOf(R.drawable.setting_privacy), false, 10),
    /**
     * Mask 14 clears the description, the icon and the chevron, leaving only the title.
     */
    LOGOUT(R.string.action_logout, null, null, false, 14),
    VERSION(R.string.version, null, Integer.valueOf(R.drawable.setting_version), false, 10),
    MANAGEONLINEPAYMENTS(R.string.manage_online_paym, Integer.valueOf(R.string.manage_online_paym_desc), (Integer) R.drawable.setting_card_sca, true);
    
    /**
     * Null means the row has no description resource.
     */
    public final Integer descriptionRes;
    /**
     * Null means the row shows no icon.
     */
    public final Integer iconRes;
    public final boolean showChevron;
    public final int titleRes;

    private CardSettingsItem(int titleRes, Integer descriptionRes, Integer iconRes, boolean showChevron) {
        this.titleRes = titleRes;
        this.descriptionRes = descriptionRes;
        this.iconRes = iconRes;
        this.showChevron = showChevron;
    }

    // each set bit of defaultsMask replaces the matching argument with its default value
    private CardSettingsItem(int titleRes, Integer descriptionRes, Integer iconRes, boolean showChevron, int defaultsMask) {
        // Bit 2 nulls the description, 4 nulls the icon and 8 sets the chevron false. Bit 1 is
        // never read, so titleRes is always kept.
        this(titleRes, (defaultsMask & 2) != 0 ? null : descriptionRes, (defaultsMask & 4) != 0 ? null : iconRes, (defaultsMask & 8) != 0 ? false : showChevron);
    }
}
