/*
 * Reads a JSON envelope whose "content" field holds further JSON text. From that text it takes the
 * array stored under the caller's jsonKey, where each entry gives a url, an HTTP method and a
 * scope. Each url is reduced to path segments relative to baseUrl. The envelope's "hashCode" value
 * becomes contentHash.
 */
package auth.flow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceSpec {

    public final String baseUrl;
    public final String clientId;
    public final List<Endpoint> endpoints;
    public final String contentHash;

    public ResourceSpec(final String baseUrl, final String clientId, final List<Endpoint> endpoints, final String contentHash) {
        super();
        this.baseUrl = baseUrl;
        this.clientId = clientId;
        this.endpoints = endpoints;
        this.contentHash = contentHash;
    }

    public static class KeyValue {
        public final String key;
        public final String value;

        public KeyValue(final String key, final String value) {
            super();
            this.key = key;
            this.value = value;
        }
    }

    public static class Endpoint {
        public final String httpMethod;
        public final String scope;
        public final String[] pathPattern;

        public Endpoint(final String url, final String httpMethod, final String scope, final String[] pathSegments) {
            super();
            this.httpMethod = httpMethod;
            this.scope = scope;
            this.pathPattern = pathSegments;
        }
    }

    public static ResourceSpec parse(final String baseUrl, final String clientId, final String body, final String jsonKey) throws JSONException {
        JSONObject jo = new JSONObject(body);
        // Required fields whose values are not used.
        jo.getString("id");
        // The envelope must contain all four keys, or getString throws JSONException, even though
        // id and contentType are discarded.
        String content = jo.getString("content");
        jo.getString("contentType");
        String contentHash = jo.getString("hashCode");
        List<Endpoint> endpoints = new ArrayList<>();
        JSONObject jo2 = new JSONObject(content);
        // Throws JSONException if content is not a JSON object or lacks jsonKey. An empty array
        // gives an empty endpoint list.
        JSONArray ja = jo2.getJSONArray(jsonKey);
        for (int i = 0, length = ja.length(); i < length; i++) {
            jo = ja.getJSONObject(i);
            final String url = jo.getString("url");
            final String method = jo.getString("method");
            final String scope = jo.getString("scope");
            // Each entry needs url, method and scope; a missing one aborts the whole parse.
            final String[] pathSegments = splitPath(url, baseUrl);
            Endpoint endpoint = new Endpoint(url, method, scope, pathSegments);
            endpoints.add(endpoint);
        }
        return new ResourceSpec(baseUrl, clientId, endpoints, contentHash);
    }

    /**
     * Removes as many leading characters as baseUrl has, without comparing them to baseUrl.
     */
    public static String[] splitPath(final String url, final String baseUrl) {
        // A url no longer than baseUrl has no path, so the result is empty.
        if (url.length() <= baseUrl.length()) {
            return new String[0];
        }
        int query = url.indexOf('?');
        // A '?' at index 0 is treated the same as no '?', so the path runs to the end of the url.
        if (query <= 0) {
            query = url.length();
        }
        String preparsed = url.substring(baseUrl.length(), query);
        preparsed = preparsed.replaceAll("/{2,}", "/");
        if (preparsed.isEmpty() || preparsed.equals("/")) {
            return new String[0];
        }
        final int preparsedLength = preparsed.length();
        final int start = preparsed.charAt(0) == '/' ? 1 : 0;
        final int endExclusive = preparsed.charAt(preparsedLength - 1) == '/' ? preparsedLength - 1 : preparsedLength;
        preparsed = preparsed.substring(start, endExclusive);
        return preparsed.split("/");
    }

}
