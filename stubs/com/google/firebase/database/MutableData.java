// Stand-in for Firebase Realtime Database (not served here): the value a transaction reads and replaces.
package com.google.firebase.database;

import com.google.firebase.FirebaseLocal;

public class MutableData {
    Object json;

    MutableData(Object json) {
        this.json = json;
    }

    public <T> T getValue(Class<T> valueType) {
        return DatabaseReference.convert(json, valueType);
    }

    public void setValue(Object value) {
        json = FirebaseLocal.json(value);
    }
}
