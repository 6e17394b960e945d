// Stand-in for com.google.firebase:firebase-firestore (not served here): stops a snapshot
// listener.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
