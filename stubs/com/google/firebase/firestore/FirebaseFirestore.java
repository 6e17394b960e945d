// Stand-in for com.google.firebase:firebase-firestore (not served here): the entry point. Its
// collections live in memory in stub.firestore.FirestoreData, seeded from firestore-seed.json.
package com.google.firebase.firestore;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }
}
