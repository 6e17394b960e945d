// Stand-in for com.google.firebase:firebase-firestore (not served here): the error a snapshot
// listener may get; the in-memory stand-in raises none.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
