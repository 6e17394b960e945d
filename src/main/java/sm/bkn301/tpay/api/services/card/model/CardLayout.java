package sm.bkn301.tpay.api.services.card.model;

/**
 * The card's artwork as the server sends it, read by Moshi field by field.
 */
public final class CardLayout {
    public int id;
    public String description;
    public String fileName;
    public String url;
}
