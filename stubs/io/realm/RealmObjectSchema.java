// Stand-in for Realm's RealmObjectSchema (realm-android; its native library does not load on the JVM):
// one class of a file, its field names and its rows (field name -> value), as stored and as a
// migration changes them.
package io.realm;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.function.Supplier;

public class RealmObjectSchema implements Serializable {
    private static final long serialVersionUID = 1L;
    final LinkedHashSet<String> fields = new LinkedHashSet<>();
    final ArrayList<HashMap<String, Object>> rows = new ArrayList<>();

    public boolean hasField(String name) {
        return fields.contains(name);
    }

    /** Existing rows get the type's default: 0 or false for primitives, else null. */
    public RealmObjectSchema addField(String name, Class<?> type, FieldAttribute... attributes) {
        Object value = Array.get(Array.newInstance(type, 1), 0);
        return add(name, () -> value);
    }

    public RealmObjectSchema addRealmListField(String name, Class<?> type) {
        return add(name, ArrayList::new);
    }

    public RealmObjectSchema addRealmListField(String name, RealmObjectSchema type) {
        return add(name, ArrayList::new);
    }

    public RealmObjectSchema removeField(String name) {
        fields.remove(name);
        rows.forEach(row -> row.remove(name));
        return this;
    }

    private RealmObjectSchema add(String name, Supplier<Object> value) {
        fields.add(name);
        rows.forEach(row -> row.put(name, value.get()));
        return this;
    }
}
