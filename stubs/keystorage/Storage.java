// Part of the SCA SDK stand-in (the real SDK can't be had): a store of byte arrays by key
// (fenlevan.PreferencesStorage).
package keystorage;

public interface Storage {
    /** null when nothing is stored under key. */
    byte[] load(String key);

    boolean contains(String key);

    void save(String key, byte[] data);

    void remove(String key);

    /** What makes the stores (fenlevan.PreferencesStorage.ContextFactory). */
    interface StorageFactory {
    }

    /** How a store keeps its data; PreferencesStorage takes none into account. */
    interface StorageOptions {
    }
}
