/*
 * Adapts raw view snapshots from the query engine into public QuerySnapshot objects for a wrapped
 * listener, and forwards errors unchanged.
 */
package app.firestore;

import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.core.ViewSnapshot;
import com.google.firebase.firestore.util.Assert;

public final class QuerySnapshotListener implements EventListener {
    public final com.google.firebase.firestore.Query registration;
    public final EventListener listener;

    public QuerySnapshotListener(com.google.firebase.firestore.Query registration, EventListener listener) {
        this.registration = registration;
        this.listener = listener;
    }

    @Override
    public final void onEvent(Object o, FirebaseFirestoreException error) {
        // The cast runs before the error check. A null value casts without failing.
        ViewSnapshot snapshot = (ViewSnapshot) o;
        if (error != null) {
            listener.onEvent(null, error);
        } else {
            // With no error the snapshot must be present. A null value with a null error fails
            // this hard assertion instead of reaching the listener.
            Assert.hardAssert(snapshot != null, "Got event without value or error set");
            listener.onEvent(new QuerySnapshot(registration, snapshot, registration.firestore), null);
        }
    }
}
