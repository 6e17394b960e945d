/*
 * Immutable value that pairs a non-empty list of socket addresses with an attribute set, and
 * equality compares both. The constructor copies the list and caches a hash of the addresses only.
 * Groups that differ only in attributes therefore share a hash but are unequal.
 */
package net.renvanix;

import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import validation.Checks;

/**
 * Socket addresses that are treated as equivalent, together with their attributes.
 */
public final class AddressGroup {

    /**
     * Shared key under which an authority override string can be stored in a group's attributes.
     */
    public static final AttributeSet.Key<String> AUTHORITY_OVERRIDE_KEY = new AttributeSet.Key<>("io.grpc.EquivalentAddressGroup.authorityOverride");

    public final List<SocketAddress> addresses;
    public final AttributeSet attributes;
    public final int hash;

    public AddressGroup(List<SocketAddress> addresses, AttributeSet attributes) {
        Checks.checkArgument(!addresses.isEmpty(), "addrs is empty");
        // The list is copied and then wrapped, so later changes to the caller's list do not affect
        // this group.
        this.addresses = Collections.unmodifiableList(new ArrayList<>(addresses));
        Checks.checkNotNull(attributes, "attrs");
        this.attributes = attributes;
        // Computed once from the copied list. Leaving out attributes still keeps equal groups
        // equal-hashed, because equality also requires equal addresses.
        this.hash = this.addresses.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AddressGroup)) {
            return false;
        }
        AddressGroup that = (AddressGroup) o;
        if (this.addresses.size() != that.addresses.size()) {
            return false;
        }

        // Order matters: the same addresses in a different order make two groups unequal.
        for (int i = 0; i < this.addresses.size(); i++) {
            if (!this.addresses.get(i).equals(that.addresses.get(i))) {
                return false;
            }
        }

        if (!this.attributes.equals(that.attributes)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return this.hash;
    }

    @Override
    public String toString() {
        return "[" + this.addresses + "/" + this.attributes + "]";
    }

}
