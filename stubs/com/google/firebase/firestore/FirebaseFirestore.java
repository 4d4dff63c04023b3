// Stand-in for Cloud Firestore (not served here): each collection is one JSON file, firestore/<collection>.json (document id -> fields), in the local Firebase folder.
package com.google.firebase.firestore;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }
}
