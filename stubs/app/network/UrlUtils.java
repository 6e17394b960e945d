// Part of the SCA SDK stand-in (the real SDK can't be had): the base URLs the engine appends its
// endpoint names to ("start", "registerclient", ...) must end with "/".
package app.network;

public final class UrlUtils {
    private UrlUtils() {
    }

    public static String normalize(String url) {
        String trimmed = url.trim();
        return trimmed.endsWith("/") ? trimmed : trimmed + "/";
    }
}
