/*
 * Builds a Firestore query rooted at a collection path, and rejects any path whose segment count
 * cannot name a collection.
 */
package app.firestore;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.core.Query;
import com.google.firebase.firestore.model.ResourcePath;

public class CollectionReference extends com.google.firebase.firestore.Query {
    public CollectionReference(ResourcePath collection, FirebaseFirestore db) {
        super(Query.atPath(collection), db);
        // Only odd lengths pass: a path of 1 or 3 segments is accepted and one of 2 throws. The
        // check can only run after the superclass call, which must come first.
        if (collection.length() % 2 != 1) {
            throw new IllegalArgumentException("Invalid collection reference. Collection " +
                    "references must have an odd number of segments, but " + collection.canonicalString()
                    + " has " + collection.length());
        }
    }
}
