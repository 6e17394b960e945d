// Stand-in for com.google.firebase:firebase-firestore (not served here): a collection, queried
// as a whole.
package com.google.firebase.firestore;

public class CollectionReference extends Query {
    CollectionReference(String collectionPath) {
        super(collectionPath);
    }
}
