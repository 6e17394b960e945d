/*
 * Immutable value holder for a card's balance figures and its list of authorization transactions.
 * It provides field-by-field equality, hashing and a readable string form. Each of the five
 * numeric figures may be null, meaning not known. Only the transaction list is checked for null,
 * in the main constructor. equals, hashCode and toString all walk the six fields in declaration
 * order, so a new field must be added to all three to keep them consistent.
 */
package app.home.observers;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import sm.bkn301.tpay.data.model.transaction.Transaction;

public final class CardBalance {
    /**
     * The numeric figures are nullable boxed values. In equals a null matches only another null,
     * and in hashCode a null contributes 0.
     */
    public final Double availability;
    public final Integer plafond;
    public final Double plafondPercentage;
    public final Double authorizedBalance;
    public final Double accountedBalance;
    /**
     * Транзакции авторизаций.
     * */
    public final java.util.List<Transaction> authTransactions;

    /**
     * Builds a placeholder with every figure null and an empty transaction list, so any two
     * instances made this way are equal.
     */
    public CardBalance() {
        this((Double)null, (Integer)null, (Double)null, (Double)null, (Double)null,
                CollectionsKt.emptyList());
    }

    public CardBalance(Double availability, Integer plafond, Double plafondPercentage,
                       Double authorizedBalance, Double accountedBalance,
                       List<Transaction> authTransactions) {
        // Fails fast with an exception naming the parameter when the list is null, so later code
        // can call authTransactions.hashCode() and equals without a null check.
        Intrinsics.checkNotNullParameter(authTransactions, "authTransactions");
        this.availability = availability;
        this.plafond = plafond;
        this.plafondPercentage = plafondPercentage;
        this.authorizedBalance = authorizedBalance;
        this.accountedBalance = accountedBalance;
        this.authTransactions = authTransactions;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof CardBalance)) {
            return false;
        } else {
            CardBalance other = (CardBalance) o;
            // Intrinsics.areEqual is null-safe and delegates to equals, so Double fields follow
            // Double.equals: NaN equals NaN, and 0.0 differs from -0.0.
            if (!Intrinsics.areEqual(this.availability, other.availability)) {
                return false;
            } else if (!Intrinsics.areEqual(this.plafond, other.plafond)) {
                return false;
            } else if (!Intrinsics.areEqual(this.plafondPercentage, other.plafondPercentage)) {
                return false;
            } else if (!Intrinsics.areEqual(this.authorizedBalance, other.authorizedBalance)) {
                return false;
            } else if (!Intrinsics.areEqual(this.accountedBalance, other.accountedBalance)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.authTransactions, other.authTransactions);
            }
        }
    }

    public int hashCode() {
        Double availability = this.availability;
        // Each step adds the next field's hash and then multiplies by 31, with null contributing
        // 0; the list hash is added last with no multiply. Example: all figures null with an empty
        // list gives 0 + 1 = 1, since an empty List hashes to 1.
        int result = (availability == null ? 0 : availability.hashCode()) * 31;
        Integer plafond = this.plafond;
        result = (result + (plafond == null ? 0 : plafond.hashCode())) * 31;
        Double plafondPercentage = this.plafondPercentage;
        result = (result + (plafondPercentage == null ? 0 : plafondPercentage.hashCode())) * 31;
        Double authorizedBalance = this.authorizedBalance;
        result = (result + (authorizedBalance == null ? 0 : authorizedBalance.hashCode())) * 31;
        Double accountedBalance = this.accountedBalance;
        result = (result + (accountedBalance != null ? accountedBalance.hashCode() : 0)) * 31;
        return this.authTransactions.hashCode() + result;
    }

    public String toString() {
        // Produces text such as "CardBalance(availability=null, plafond=...,
        // authTransactions=[...])", with nulls printed as "null".
        StringBuilder builder = new StringBuilder();
        builder.append("CardBalance(availability=");
        builder.append(this.availability);
        builder.append(", plafond=");
        builder.append(this.plafond);
        builder.append(", plafondPercentage=");
        builder.append(this.plafondPercentage);
        builder.append(", authorizedBalance=");
        builder.append(this.authorizedBalance);
        builder.append(", accountedBalance=");
        builder.append(this.accountedBalance);
        builder.append(", authTransactions=");
        builder.append(this.authTransactions);
        builder.append(')');
        return builder.toString();
    }
}
