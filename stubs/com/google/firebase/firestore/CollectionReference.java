// Stand-in for Cloud Firestore (not served here): a collection of the local folder, queried as a whole.
package com.google.firebase.firestore;

import java.util.ArrayList;

public class CollectionReference extends Query {
    CollectionReference(String path) {
        super(path, new ArrayList<>());
    }
}
