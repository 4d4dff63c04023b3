// Stand-in for Firebase Realtime Database (not served here): a value read from the local tree, converted to the app's classes on request.
package com.google.firebase.database;

import com.google.firebase.FirebaseLocal;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataSnapshot {
    private final String key;
    private final Object json;

    DataSnapshot(String key, Object json) {
        this.key = key;
        this.json = json;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        // Whole numbers come back as org.json parsed them, often as Integer, whereas the SDK gives
        // Long.
        return FirebaseLocal.plain(json);
    }

    public <T> T getValue(Class<T> valueType) {
        return DatabaseReference.convert(json, valueType);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (json instanceof JSONObject) {
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String child = keys.next();
                children.add(new DataSnapshot(child, ((JSONObject) json).opt(child)));
            }
        } else if (json instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) json).length(); i++) children.add(new DataSnapshot(String.valueOf(i), ((JSONArray) json).opt(i)));
        }
        return children;
    }
}
