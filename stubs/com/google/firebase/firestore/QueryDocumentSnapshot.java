// Stand-in for Cloud Firestore (not served here): one document of a local collection, converted to the app's model class on request.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseLocal;

import org.json.JSONObject;

public class QueryDocumentSnapshot {
    private final JSONObject fields;

    QueryDocumentSnapshot(JSONObject fields) {
        this.fields = fields;
    }

    public <T> T toObject(Class<T> valueType) {
        return valueType.cast(FirebaseLocal.convert(fields, valueType));
    }
}
