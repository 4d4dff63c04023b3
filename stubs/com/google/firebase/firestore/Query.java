// Stand-in for Cloud Firestore (not served here): the documents of a local collection file whose fields equal the given values.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseLocal;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class Query {
    private final String path;
    private final List<Object[]> filters;

    Query(String path, List<Object[]> filters) {
        this.path = path;
        this.filters = filters;
    }

    public Query whereEqualTo(String field, Object value) {
        List<Object[]> more = new ArrayList<>(filters);
        more.add(new Object[]{field, value});
        return new Query(path, more);
    }

    /** Completes at once; its listeners run on the main thread, as with the SDK. */
    public Task<QuerySnapshot> get() {
        try {
            File file = new File(FirebaseLocal.dir(), "firestore/" + path + ".json");
            JSONObject collection = file.exists()
                    ? new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : new JSONObject();
            List<QueryDocumentSnapshot> documents = new ArrayList<>();
            // Documents come in file order, not sorted by document id as Firestore returns them.
            for (Iterator<String> ids = collection.keys(); ids.hasNext(); ) {
                JSONObject fields = collection.getJSONObject(ids.next());
                if (matches(fields)) documents.add(new QueryDocumentSnapshot(fields));
            }
            return Tasks.forResult(new QuerySnapshot(documents));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    private boolean matches(JSONObject fields) {
        for (Object[] filter : filters) {
            // A missing field reads as null and so matches a null filter value, whereas Firestore
            // matches only fields stored as null.
            Object stored = FirebaseLocal.plain(fields.opt((String) filter[0]));
            boolean equal = stored instanceof Number && filter[1] instanceof Number
                    ? ((Number) stored).doubleValue() == ((Number) filter[1]).doubleValue()
                    : Objects.equals(stored, filter[1]);
            if (!equal) return false;
        }
        return true;
    }
}
