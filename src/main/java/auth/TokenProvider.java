package auth;

/**
 * Supplies an access token; null when there is none.
 */
public interface TokenProvider {
    String getToken();
}
