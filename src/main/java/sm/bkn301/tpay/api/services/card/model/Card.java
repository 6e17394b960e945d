package sm.bkn301.tpay.api.services.card.model;

/**
 * A card of the card list as the server sends it. Moshi reads it field by field (the field names
 * are the JSON keys); cardType has its own adapter.
 */
public final class Card {
    public int id;
    public CardType cardType;
    public String number;
    public String shortNumber;
    public String bank;
    public Boolean isActive;
    public Integer plafond;
    public Double currentBalance;
    public Double totalAuthBalance;
    public Double availabilityBalance;
    public Double availabilityAuth;
    public Boolean wsEnabled;
    public Boolean showPreActivation;
    public Boolean showStatementOnApp;
    /** 1 for a message, 2 for a message with an action. */
    public Integer dossierIndex;
    public String message;
    public String iban;
    public CardLayout cardLayout;
}
