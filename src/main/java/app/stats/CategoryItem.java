/*
 * Immutable value holding a category with a double total and an int count, whose equals, hashCode
 * and toString are all built from those three fields.
 */
package app.stats;


import sm.bkn301.tpay.data.model.category.Category;

public final class CategoryItem {
    public final Category category;
    public final int count;
    public final double total;

    /**
     * Arguments come as (category, total, count), not in field order;
     * Intrinsics.checkNotNullParameter rejects a null category.
     */
    public CategoryItem(Category category, double total, int count) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(category, "category");
        this.category = category;
        this.total = total;
        this.count = count;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CategoryItem)) {
            return false;
        }
        CategoryItem categoryItem = (CategoryItem) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.category, categoryItem.category)) {
            return false;
        }
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the bit-based hash below.
        if (Double.compare(this.total, categoryItem.total) != 0) {
            return false;
        }
        return this.count == categoryItem.count;
    }

    public int hashCode() {
        int hashCode = this.category.hashCode() * 31;
        // Folds the 64-bit pattern to 32 bits as Double.hashCode does: total 1.0 has bits
        // 0x3FF0000000000000, giving 0x3FF00000.
        long doubleToLongBits = Double.doubleToLongBits(this.total);
        return (hashCode + (int) (doubleToLongBits ^ (doubleToLongBits >>> 32))) * 31 + this.count;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("CategoryItem(category=");
        builder.append(this.category);
        builder.append(", total=");
        builder.append(this.total);
        builder.append(", count=");
        builder.append(this.count);
        builder.append(')');
        return builder.toString();
    }
}
