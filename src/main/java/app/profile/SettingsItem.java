/*
 * Models rows of a settings list as subclasses of one abstract base holding a title string
 * resource and a subtitle. Rows without state share a single INSTANCE and, having no equals
 * override, compare by identity. Rows with flags compare and hash by those flags, so two items
 * with the same flags are interchangeable as keys or list entries.
 */
package app.profile;

import com.kreosoft.tpay.R;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public abstract class SettingsItem {

    public final int titleRes;
    public final String subtitle;

    public static final class BiometricUnlockItem extends SettingsItem {
        /**
         * Mutable and part of equals and hashCode, so changing it while the item sits in a
         * hash-based collection makes the entry unreachable by lookup.
         */
        public boolean isEnabled;

        public BiometricUnlockItem(boolean isEnabled) {
            super(R.string.setting_biometric_unlock, null, 2);
            this.isEnabled = isEnabled;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof BiometricUnlockItem)) {
                return false;
            }
            return this.isEnabled == ((BiometricUnlockItem) obj).isEnabled;
        }

        /**
         * Gives 1 when enabled and 0 when not, consistent with equals, which compares only
         * isEnabled.
         */
        @Override
        public int hashCode() {
            boolean enabled = this.isEnabled;
            if (enabled) {
                return 1;
            }
            return enabled ? 1 : 0;
        }

        @Override
        public String toString() {
            return new StringBuilder("BiometricUnlock(isEnabled=").append(this.isEnabled).append(')').toString();
        }
    }

    public static final class ChangePasswordItem extends SettingsItem {
        /**
         * Shared instance; since equals is not overridden, an item equals only itself, so
         * comparisons rely on reusing this object.
         */
        public static final ChangePasswordItem INSTANCE = new ChangePasswordItem();

        public ChangePasswordItem() {
            super(R.string.change_password_title, null, 2);
        }
    }

    public static final class ContactUsItem extends SettingsItem {
        public static final ContactUsItem INSTANCE = new ContactUsItem();

        public ContactUsItem() {
            super(R.string.contact_us, null, 2);
        }
    }

    public static final class HideInactiveCardsItem extends SettingsItem {
        public boolean isEnabled;
        /**
         * Also mutable and part of equals and hashCode, with the same hash-collection caveat as
         * isEnabled.
         */
        public boolean isChecked;

        public HideInactiveCardsItem(boolean isEnabled, boolean isChecked) {
            super(R.string.setting_hide_inactive_cards, null, 2);
            this.isEnabled = isEnabled;
            this.isChecked = isChecked;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof HideInactiveCardsItem)) {
                return false;
            }
            HideInactiveCardsItem hideInactiveCardsItem = (HideInactiveCardsItem) obj;
            if (this.isEnabled != hideInactiveCardsItem.isEnabled) {
                return false;
            }
            return this.isChecked == hideInactiveCardsItem.isChecked;
        }

        @Override
        public int hashCode() {
            // Computes isEnabled*31 + isChecked with each flag as 0 or 1: (true, false) gives 31,
            // (true, true) gives 32, (false, true) gives 1.
            int enabled = this.isEnabled ? 1 : 0;
            int result = (enabled != 0 ? 1 : enabled) * 31;
            int checked = this.isChecked ? 1 : 0;
            return result + (checked == 0 ? checked : 1);
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder("HideInactiveCards(isEnabled=");
            builder.append(this.isEnabled);
            builder.append(", isChecked=");
            return builder.append(this.isChecked).append(')').toString();
        }
    }

    public static final class LanguageItem extends SettingsItem {
        public static final LanguageItem INSTANCE = new LanguageItem();

        public LanguageItem() {
            super(R.string.language_title, null, 2);
        }
    }

    public static final class PrivacyPolicyItem extends SettingsItem {
        public static final PrivacyPolicyItem INSTANCE = new PrivacyPolicyItem();

        public PrivacyPolicyItem() {
            super(R.string.privacy_policy, null, 2);
        }
    }

    public static final class VersionItem extends SettingsItem {

        /**
         * Any VersionItem equals any other VersionItem, because the comparison below is always
         * between two nulls.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof VersionItem)) {
                return false;
            }
            VersionItem versionItem = (VersionItem) obj;
            Objects.requireNonNull(versionItem);
            if (!Intrinsics.areEqual((Object) null, (Object) null)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            throw null;
        }

        @Override
        public String toString() {
            // Fixed text; no field is read.
            return "Version(versionCode=0, versionName=null)";
        }

        /**
         * Unlike every other row, this passes title resource 0 and mask 0.
         */
        protected VersionItem() {
            super(0, null, 0);
        }
    }

    // The last parameter is the default-argument mask; the subtitle is always left null.
    public SettingsItem(int titleRes, String subtitle, int mask) {
        this.titleRes = titleRes;
        this.subtitle = null;
    }
}
