package sorting;

/**
 * One sort option of the transaction filter: its id (TransactionRequest.orderBy), the string
 * resource of its label and the drawable resource of its icon.
 */
public final class SortingItem {
    public final int id;
    public final int label;
    public final int iconRes;

    public SortingItem(int id, int label, int iconRes) {
        this.id = id;
        this.label = label;
        this.iconRes = iconRes;
    }
}
