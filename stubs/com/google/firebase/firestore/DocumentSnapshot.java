// Stand-in for com.google.firebase:firebase-firestore (not served here): one document's fields
// as they were read.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.util.Map;

public class DocumentSnapshot {
    private final Map<String, Object> fields;

    DocumentSnapshot(Map<String, Object> fields) {
        this.fields = fields;
    }

    /** Null when the field is absent; a field of another type throws ClassCastException. */
    public String getString(String field) {
        return (String) fields.get(field);
    }

    public Timestamp getTimestamp(String field) {
        return (Timestamp) fields.get(field);
    }
}
