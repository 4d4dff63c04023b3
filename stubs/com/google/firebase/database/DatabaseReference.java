// Stand-in for Firebase Realtime Database (not served here): a path in the local tree (database.json in the local Firebase folder); listeners are called back on the main thread, again after each write under their path.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseLocal;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<Object[]> LISTENERS = new ArrayList<>();
    private final String path;

    DatabaseReference(String path) {
        this.path = path.replaceAll("^/+|/+$", "");
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(path + "/" + pathString);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        synchronized (LISTENERS) {
            LISTENERS.add(new Object[]{path, listener});
        }
        MAIN.post(() -> deliver(path, listener));
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        synchronized (LISTENERS) {
            LISTENERS.removeIf(entry -> entry[0].equals(path) && entry[1] == listener);
        }
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        MAIN.post(() -> deliver(path, listener));
    }

    public void runTransaction(Transaction.Handler handler) {
        DatabaseError error = null;
        DataSnapshot snapshot = null;
        synchronized (DatabaseReference.class) {
            try {
                JSONObject root = read();
                // doTransaction runs once here, synchronously on the calling thread, whereas the
                // SDK may call it several times.
                MutableData data = handler.doTransaction(new MutableData(get(root, path))).data;
                put(root, path, data.json);
                Files.write(file().toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
                snapshot = new DataSnapshot(key(path), data.json);
            } catch (IOException | JSONException e) {
                error = new DatabaseError(e.toString());
            }
        }
        final DatabaseError result = error;
        final DataSnapshot current = snapshot;
        MAIN.post(() -> handler.onComplete(result, result == null, current));
        if (error == null) {
            synchronized (LISTENERS) {
                for (Object[] entry : LISTENERS) {
                    String watched = (String) entry[0];
                    if ((watched + "/").startsWith(path + "/") || (path + "/").startsWith(watched + "/")) {
                        MAIN.post(() -> deliver(watched, (ValueEventListener) entry[1]));
                    }
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T convert(Object json, Class<T> type) {
        try {
            return (T) FirebaseLocal.convert(json, type);
        } catch (RuntimeException e) {
            throw new DatabaseException("Failed to convert a value to " + type.getName(), e);
        }
    }

    private static void deliver(String path, ValueEventListener listener) {
        DataSnapshot snapshot;
        synchronized (DatabaseReference.class) {
            try {
                snapshot = new DataSnapshot(key(path), get(read(), path));
            } catch (IOException | JSONException e) {
                listener.onCancelled(new DatabaseError(e.toString()));
                return;
            }
        }
        listener.onDataChange(snapshot);
    }

    private static File file() {
        return new File(FirebaseLocal.dir(), "database.json");
    }

    private static JSONObject read() throws IOException, JSONException {
        File file = file();
        return file.exists() ? new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : new JSONObject();
    }

    private static String key(String path) {
        // For the root path this gives an empty string, whereas the SDK's getKey() returns null
        // for the root.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static Object get(JSONObject root, String path) {
        Object node = root;
        for (String segment : path.split("/+")) {
            if (segment.isEmpty()) continue;
            // A path segment under a JSON array yields null here, whereas the SDK treats array
            // indices as child keys.
            node = node instanceof JSONObject ? ((JSONObject) node).opt(segment) : null;
        }
        return node;
    }

    private static void put(JSONObject root, String path, Object value) throws JSONException {
        String[] segments = path.split("/+");
        JSONObject node = root;
        for (int i = 0; i < segments.length - 1; i++) {
            if (segments[i].isEmpty()) continue;
            JSONObject next = node.optJSONObject(segments[i]);
            if (next == null) node.put(segments[i], next = new JSONObject());
            node = next;
        }
        node.put(segments[segments.length - 1], value == JSONObject.NULL ? null : value);
    }
}
