// Stand-in for com.google.firebase:firebase-firestore (not served here): reads a collection of
// stub.firestore.FirestoreData once (get) or on every change (addSnapshotListener), documents in
// id order.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import stub.firestore.FirestoreData;

public class Query {
    private final String collection;

    Query(String collection) {
        this.collection = collection;
    }

    public Task<QuerySnapshot> get() {
        return Tasks.forResult(snapshot());
    }

    /** The listener gets the current documents, then the documents after each change, on the main thread. */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        Handler main = new Handler(Looper.getMainLooper());
        AtomicBoolean active = new AtomicBoolean(true);
        Runnable deliver = () -> main.post(() -> {
            if (active.get()) {
                listener.onEvent(snapshot(), null);
            }
        });
        Runnable unwatch = FirestoreData.get().watch(collection, deliver);
        deliver.run();
        return () -> {
            active.set(false);
            unwatch.run();
        };
    }

    private QuerySnapshot snapshot() {
        List<QueryDocumentSnapshot> documents = new ArrayList<>();
        for (Map<String, Object> fields : FirestoreData.get().documents(collection).values()) {
            documents.add(new QueryDocumentSnapshot(fields));
        }
        return new QuerySnapshot(documents);
    }
}
