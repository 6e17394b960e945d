/*
 * Callback that receives either a value or an error for each event.
 */
package app.firestore;

import com.google.firebase.firestore.FirebaseFirestoreException;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
