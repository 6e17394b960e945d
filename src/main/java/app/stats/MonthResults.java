/*
 * Value pairing a list of CategoryItem entries with a double total, compared, hashed and printed
 * from both fields.
 */
package app.stats;


import java.util.List;

public final class MonthResults {
    public final List<CategoryItem> data;
    public final double total;

    public MonthResults(List<CategoryItem> data, double total) {
        this.data = data;
        this.total = total;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MonthResults)) {
            return false;
        }
        MonthResults monthResults = (MonthResults) obj;
        // List equality is element by element in order, so the same items in another order make
        // two results unequal.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.data, monthResults.data)) {
            return false;
        }
        return Double.compare(this.total, monthResults.total) == 0;
    }

    public int hashCode() {
        // Requires a non-null data list, since data.hashCode() is called directly.
        int hashCode = this.data.hashCode() * 31;
        long doubleToLongBits = Double.doubleToLongBits(this.total);
        // Adds the folded bits of total to 31 times the list hash, so results with equal fields
        // hash alike.
        return ((int) (doubleToLongBits ^ (doubleToLongBits >>> 32))) + hashCode;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("MonthResults(data=");
        builder.append(this.data);
        builder.append(", total=");
        builder.append(this.total);
        builder.append(')');
        return builder.toString();
    }
}
