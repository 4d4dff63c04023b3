// Stand-in for Firebase (not served here): the local folder that the Database, Firestore and Storage stand-ins read and write, and the JSON-to-model mapping they share.
package com.google.firebase;

import android.app.ActivityThread;
import android.content.Context;
import android.content.res.AssetManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseLocal {
    /** The folder's path; unset, it is firebase/ under the app's files dir. A missing folder is seeded from assets/firebase/. */
    public static final String DIR_PROPERTY = "lunadiary.firebase.dir";

    private FirebaseLocal() {}

    /** The running application, as the real SDK finds it through its init provider. */
    public static Context context() {
        return ActivityThread.currentApplication();
    }

    public static synchronized File dir() {
        String path = System.getProperty(DIR_PROPERTY);
        File dir = path != null ? new File(path) : new File(context().getFilesDir(), "firebase");
        if (!dir.exists()) {
            try {
                seed(context().getAssets(), "firebase", dir);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot seed " + dir, e);
            }
            dir.mkdirs();
        }
        return dir;
    }

    private static void seed(AssetManager assets, String path, File to) throws IOException {
        String[] names = assets.list(path);
        if (names != null && names.length > 0) {
            for (String name : names) seed(assets, path + "/" + name, new File(to, name));
        } else if (!path.equals("firebase")) {
            to.getParentFile().mkdirs();
            try (InputStream in = assets.open(path)) {
                Files.copy(in, to.toPath());
            }
        }
    }

    /** JSON objects and arrays as Maps and Lists, the way getValue() hands them out. */
    public static Object plain(Object json) {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(((JSONObject) json).opt(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) list.add(plain(((JSONArray) json).opt(i)));
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }

    /** A value the app writes (number, string, boolean, Map or List) as JSON. */
    public static Object json(Object value) {
        if (value instanceof Map) return new JSONObject((Map<?, ?>) value);
        if (value instanceof List) return new JSONArray((List<?>) value);
        return value == null ? JSONObject.NULL : value;
    }

    /** A JSON value as the given class: boxed values, String, Map, List or a model filled through its setters or public fields. */
    public static Object convert(Object json, Class<?> type) {
        if (json == null || json == JSONObject.NULL) return null;
        if (type == Object.class || type.isInstance(json) && !(json instanceof JSONObject || json instanceof JSONArray)) return plain(json);
        if (json instanceof Number) {
            Number n = (Number) json;
            if (type == Integer.class || type == int.class) return n.intValue();
            if (type == Long.class || type == long.class) return n.longValue();
            if (type == Double.class || type == double.class) return n.doubleValue();
            if (type == Float.class || type == float.class) return n.floatValue();
        }
        if (json instanceof Boolean && type == boolean.class) return json;
        if (json instanceof JSONArray && type.isAssignableFrom(List.class)
                || json instanceof JSONObject && type.isAssignableFrom(Map.class)) return plain(json);
        if (json instanceof JSONObject) return bean((JSONObject) json, type);
        throw new IllegalArgumentException("Can't convert " + json.getClass().getSimpleName() + " to " + type.getName());
    }

    private static Object bean(JSONObject json, Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                set(bean, key, json.get(key));
            }
            return bean;
        } catch (ReflectiveOperationException | JSONException e) {
            throw new IllegalArgumentException("Can't convert to " + type.getName(), e);
        }
    }

    private static void set(Object bean, String key, Object json) throws ReflectiveOperationException {
        String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
        for (Method method : bean.getClass().getMethods()) {
            if (method.getName().equals(setter) && method.getParameterCount() == 1) {
                Object value = convert(json, method.getParameterTypes()[0]);
                if (value != null || !method.getParameterTypes()[0].isPrimitive()) method.invoke(bean, value);
                return;
            }
        }
        try {
            Field field = bean.getClass().getField(key);
            Object value = convert(json, field.getType());
            if (value != null || !field.getType().isPrimitive()) field.set(bean, value);
        } catch (NoSuchFieldException ignored) {
            // like the SDK: a key the class has no setter or public field for is skipped
        }
    }
}
