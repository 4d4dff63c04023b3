// Part of the Realm stand-in (realm-android; its native library does not load on the JVM): the object
// store of one file. While any Realm of the file is open it holds, per model class, the model objects
// themselves, so changing a queried object changes the stored one. The file holds the schema version
// and, per class (by simple name), its field names and rows (field name -> value) in plain Java
// serialization; each commit rewrites it. A file of an older version goes through the configuration's
// RealmMigration, which works on those rows, before it is used.
package io.realm;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmFileException;
import io.realm.exceptions.RealmMigrationNeededException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps one shared store per file path, counted by open instances, so every Realm of a file sees
 * the same model objects. On first open the constructor copies the asset file if the file is
 * missing, then reads the file or builds empty tables. It runs the migration when the file's
 * version is older, checks that each configured class has a table, and writes the file back. Each
 * commit rewrites the whole file from the live objects and runs the listened queries again.
 */
final class RealmStore {
    private static final Map<String, RealmStore> OPEN = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    final RealmConfiguration config;
    LinkedHashMap<String, RealmObjectSchema> tables = new LinkedHashMap<>();
    private final Map<Class<?>, List<RealmModel>> objects = new HashMap<>();
    /** Query results with change listeners, run again after each commit. */
    final List<RealmResults<?>> live = new ArrayList<>();
    private long version;
    private int instances;

    static synchronized RealmStore open(RealmConfiguration config) {
        RealmStore store = OPEN.get(config.path);
        if (store == null) {
            store = new RealmStore(config);
            OPEN.put(config.path, store);
        }
        store.instances++;
        return store;
    }

    static synchronized int instances(RealmConfiguration config) {
        RealmStore store = OPEN.get(config.path);
        return store == null ? 0 : store.instances;
    }

    /** The last close drops the objects; the next open reads the file again. */
    void release() {
        synchronized (RealmStore.class) {
            if (--instances == 0) OPEN.remove(config.path);
        }
    }

    boolean isClosed() {
        return instances == 0;
    }

    private RealmStore(RealmConfiguration config) {
        this.config = config;
        File file = new File(config.path);
        if (!file.exists() && config.assetFile != null) {
            try (InputStream in = Realm.context.getAssets().open(config.assetFile)) {
                Files.copy(in, file.toPath());
            } catch (IOException e) {
                throw new RealmFileException("Could not copy the asset " + config.assetFile + ": " + e);
            }
        }
        if (file.exists()) {
            read(file);
        } else {
            version = config.schemaVersion;
            config.classes.forEach(this::table);
        }
        if (version < config.schemaVersion) {
            if (config.migration == null) {
                throw new RealmMigrationNeededException("Migration is required from version " + version + ": " + file);
            }
            config.migration.migrate(new DynamicRealm(this), version, config.schemaVersion);
            version = config.schemaVersion;
        }
        for (Class<?> c : config.classes) {
            if (!tables.containsKey(c.getSimpleName())) {
                throw new RealmMigrationNeededException("Class '" + c.getSimpleName() + "' has been added: " + file);
            }
        }
        write(file);
    }

    @SuppressWarnings("unchecked")
    private void read(File file) {
        try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            version = in.readLong();
            tables = (LinkedHashMap<String, RealmObjectSchema>) in.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            throw new RealmFileException("Not a file of this store: " + file + " (" + e + ")");
        }
    }

    synchronized void write(File file) {
        objects.forEach((c, list) -> {
            RealmObjectSchema table = table(c);
            table.rows.clear();
            list.forEach(o -> table.rows.add(toRow(o)));
        });
        try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            out.writeLong(version);
            out.writeObject(tables);
        } catch (IOException e) {
            throw new RealmFileException("Could not write " + file + ": " + e);
        }
    }

    void commit() {
        write(new File(config.path));
        // Change listeners are called here, synchronously inside the commit, unlike Realm, which
        // delivers change notifications later on the looper thread of each listening Realm.
        for (RealmResults<?> results : new ArrayList<>(live)) {
            if (results.isValid()) {
                results.refresh();
            } else {
                live.remove(results);
            }
        }
    }

    /** Drops the changes made since the last commit. */
    synchronized void reload() {
        objects.clear();
        read(new File(config.path));
    }

    private RealmObjectSchema table(Class<?> c) {
        RealmObjectSchema table = tables.computeIfAbsent(c.getSimpleName(), name -> new RealmObjectSchema());
        table.fields.clear();
        fields(c).forEach(f -> table.fields.add(f.getName()));
        return table;
    }

    synchronized List<RealmModel> objects(Class<?> c) {
        return objects.computeIfAbsent(c, k -> {
            List<RealmModel> list = new ArrayList<>();
            RealmObjectSchema table = tables.get(k.getSimpleName());
            if (table != null) table.rows.forEach(row -> list.add((RealmModel) fromRow(k, row)));
            return new CopyOnWriteArrayList<>(list);
        });
    }

    /**
     * A primary key that an existing object already holds is not checked, so a second object with
     * the same key is added, unlike Realm, whose createObject throws
     * RealmPrimaryKeyConstraintException.
     */
    synchronized <E extends RealmModel> E create(Class<E> c, Object primaryKey) {
        E object = newInstance(c);
        set(primaryKey(c), object, primaryKey);
        objects(c).add(object);
        return object;
    }

    /** Stores a copy of an object, or copies it onto the stored object with its primary key. */
    @SuppressWarnings("unchecked")
    synchronized <E extends RealmModel> E upsert(E object) {
        Class<?> c = object.getClass();
        Field key = primaryKey(c);
        RealmModel stored = null;
        if (key != null) {
            for (RealmModel o : objects(c)) {
                if (RealmQuery.compare(get(key, o), get(key, object)) == 0) stored = o;
            }
        }
        if (stored == object) return object;
        if (stored == null) {
            stored = (RealmModel) newInstance(c);
            objects(c).add(stored);
        }
        copyFields(object, stored);
        return (E) stored;
    }

    void remove(RealmObject object) {
        objects(object.getClass()).remove(object);
        object.deleted = true;
    }

    void removeAll(Class<?> c) {
        List<RealmModel> list = objects(c);
        list.forEach(o -> ((RealmObject) o).deleted = true);
        list.clear();
    }

    /** The persisted fields of a model class: its own and its superclasses' up to RealmObject. */
    static synchronized List<Field> fields(Class<?> c) {
        return FIELDS.computeIfAbsent(c, k -> {
            List<Field> list = new ArrayList<>();
            for (; k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    if (!f.isSynthetic() && (f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                        f.setAccessible(true);
                        list.add(f);
                    }
                }
            }
            return list;
        });
    }

    static Field field(Class<?> c, String name) {
        for (Field f : fields(c)) {
            if (f.getName().equals(name)) return f;
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in class '" + c.getSimpleName() + "'");
    }

    static Field primaryKey(Class<?> c) {
        for (Field f : fields(c)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) return f;
        }
        return null;
    }

    static Object get(Field f, Object object) {
        try {
            return f.get(object);
        } catch (IllegalAccessException e) {
            throw new RealmException(e.toString());
        }
    }

    /** Whole numbers are fitted to int and long fields; null leaves a primitive field as it is. */
    static void set(Field f, Object object, Object value) {
        Class<?> type = f.getType();
        if (value instanceof Number && (type == int.class || type == Integer.class)) value = ((Number) value).intValue();
        if (value instanceof Number && (type == long.class || type == Long.class)) value = ((Number) value).longValue();
        if (value == null && type.isPrimitive()) return;
        try {
            f.set(object, value);
        } catch (IllegalAccessException e) {
            throw new RealmException(e.toString());
        }
    }

    static <E> E newInstance(Class<E> c) {
        try {
            java.lang.reflect.Constructor<E> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Could not create a " + c.getName() + ": " + e);
        }
    }

    /** A detached deep copy: models are copied field by field, lists into new RealmLists. */
    static Object copy(Object value) {
        if (value instanceof RealmModel) {
            Object copy = newInstance(value.getClass());
            copyFields(value, copy);
            return copy;
        }
        if (value instanceof List) {
            RealmList<Object> list = new RealmList<>();
            ((List<?>) value).forEach(e -> list.add(copy(e)));
            return list;
        }
        return value;
    }

    private static void copyFields(Object from, Object to) {
        fields(from.getClass()).forEach(f -> set(f, to, copy(get(f, from))));
    }

    private static HashMap<String, Object> toRow(Object object) {
        HashMap<String, Object> row = new HashMap<>();
        fields(object.getClass()).forEach(f -> row.put(f.getName(), toValue(get(f, object))));
        return row;
    }

    private static Object toValue(Object value) {
        if (value instanceof RealmModel) return toRow(value);
        if (value instanceof List) {
            ArrayList<Object> list = new ArrayList<>();
            ((List<?>) value).forEach(e -> list.add(toValue(e)));
            return list;
        }
        return value;
    }

    private static Object fromRow(Class<?> c, Map<?, ?> row) {
        Object object = newInstance(c);
        for (Field f : fields(c)) {
            if (row.containsKey(f.getName())) set(f, object, fromValue(f.getGenericType(), row.get(f.getName())));
        }
        return object;
    }

    private static Object fromValue(Type type, Object value) {
        if (value instanceof Map) return fromRow((Class<?>) type, (Map<?, ?>) value);
        if (value instanceof List) {
            Type element = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            RealmList<Object> list = new RealmList<>();
            ((List<?>) value).forEach(e -> list.add(fromValue(element, e)));
            return list;
        }
        return value;
    }
}
