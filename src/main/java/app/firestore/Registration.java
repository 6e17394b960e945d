package app.firestore;

public interface Registration {
    void remove();
}
