// Stand-in for the Cloud Firestore database (firebase-firestore isn't served here): every
// collection's documents in memory, seeded from firestore-seed.json, read by the stand-in's
// com.google.firebase.firestore classes; tests change them with put and clear.
package stub.firestore;

import com.google.firebase.Timestamp;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public final class FirestoreData {
    private static FirestoreData instance;

    private final Map<String, SortedMap<String, Map<String, Object>>> collections = new HashMap<>();
    private final Map<String, List<Runnable>> watchers = new HashMap<>();

    /** The database, seeded on first use. */
    public static synchronized FirestoreData get() {
        if (instance == null) {
            instance = new FirestoreData();
            instance.seed();
        }
        return instance;
    }

    /**
     * Seed format: {collection: {documentId: {field: value}}}. A value {"daysAgo": n} becomes a
     * Timestamp n days before now (negative: after now).
     */
    @SuppressWarnings("unchecked")
    private void seed() {
        Map<String, Map<String, Map<String, Object>>> seed;
        try (InputStream in = FirestoreData.class.getResourceAsStream("/firestore-seed.json")) {
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            seed = (Map<String, Map<String, Map<String, Object>>>) new Moshi.Builder().build().adapter(Object.class).fromJson(json);
        } catch (IOException e) {
            throw new IllegalStateException("firestore-seed.json can't be read", e);
        }
        Instant now = Instant.now();
        seed.forEach((collection, documents) -> documents.forEach((id, fields) -> {
            Map<String, Object> values = new LinkedHashMap<>();
            fields.forEach((field, value) -> {
                if (value instanceof Map && ((Map<String, Object>) value).containsKey("daysAgo")) {
                    long days = ((Number) ((Map<String, Object>) value).get("daysAgo")).longValue();
                    value = new Timestamp(now.minus(Duration.ofDays(days)));
                }
                values.put(field, value);
            });
            put(collection, id, values);
        }));
    }

    /** Adds or replaces a document; the collection's snapshot listeners hear of it. */
    public void put(String collection, String id, Map<String, Object> fields) {
        synchronized (this) {
            collections.computeIfAbsent(collection, name -> new TreeMap<>()).put(id, new LinkedHashMap<>(fields));
        }
        changed(collection);
    }

    /** Removes every document of every collection; their snapshot listeners hear of it. */
    public void clear() {
        List<String> names;
        synchronized (this) {
            names = new ArrayList<>(collections.keySet());
            collections.clear();
        }
        names.forEach(this::changed);
    }

    /** The collection's documents as they are now, by id. */
    public synchronized SortedMap<String, Map<String, Object>> documents(String collection) {
        return new TreeMap<>(collections.getOrDefault(collection, new TreeMap<>()));
    }

    /** Runs onChange after each change of the collection until the returned Runnable is run. */
    public synchronized Runnable watch(String collection, Runnable onChange) {
        watchers.computeIfAbsent(collection, name -> new ArrayList<>()).add(onChange);
        return () -> {
            synchronized (this) {
                watchers.get(collection).remove(onChange);
            }
        };
    }

    private void changed(String collection) {
        List<Runnable> toRun;
        synchronized (this) {
            toRun = new ArrayList<>(watchers.getOrDefault(collection, new ArrayList<>()));
        }
        toRun.forEach(Runnable::run);
    }
}
