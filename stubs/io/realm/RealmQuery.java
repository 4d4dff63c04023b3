// Stand-in for Realm's RealmQuery (realm-android; its native library does not load on the JVM):
// conditions on fields by name, read by reflection from the stored objects. Conditions are joined by
// AND; or() starts another AND-group. Numbers compare by value whatever their boxed type.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.IntPredicate;
import java.util.function.Predicate;

public class RealmQuery<E> {
    final Realm realm;
    private final Class<E> clazz;
    private final List<List<Predicate<Object>>> groups = new ArrayList<>();
    private Comparator<Object> order;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        groups.add(new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    static int compare(Object a, Object b) {
        if (a == null || b == null) return a == b ? 0 : a == null ? -1 : 1;
        if (a instanceof Number && b instanceof Number) {
            Number x = (Number) a, y = (Number) b;
            return a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float
                    ? Double.compare(x.doubleValue(), y.doubleValue()) : Long.compare(x.longValue(), y.longValue());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }

    private RealmQuery<E> where(String fieldName, Predicate<Object> test) {
        Field field = RealmStore.field(clazz, fieldName);
        groups.get(groups.size() - 1).add(o -> test.test(RealmStore.get(field, o)));
        return this;
    }

    /** Null field values match no ordering condition. */
    private RealmQuery<E> compared(String fieldName, Object value, IntPredicate test) {
        return where(fieldName, v -> v != null && test.test(compare(v, value)));
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        return where(fieldName, v -> compare(v, value) == 0);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Object value) {
        return where(fieldName, v -> compare(v, value) != 0);
    }

    public RealmQuery<E> between(String fieldName, Object from, Object to) {
        return where(fieldName, v -> v != null && compare(v, from) >= 0 && compare(v, to) <= 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, Object value) {
        return compared(fieldName, value, c -> c > 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Object value) {
        return compared(fieldName, value, c -> c >= 0);
    }

    public RealmQuery<E> lessThan(String fieldName, Object value) {
        return compared(fieldName, value, c -> c < 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, Object value) {
        return compared(fieldName, value, c -> c <= 0);
    }

    /** Case-sensitive, as Realm's default. */
    public RealmQuery<E> contains(String fieldName, String value) {
        return where(fieldName, v -> v != null && ((String) v).contains(value));
    }

    /**
     * An empty AND-group matches every object, so a leading or trailing or() makes the query
     * return all objects; Realm rejects an OR that is missing one of its sides.
     */
    public RealmQuery<E> or() {
        groups.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    /** Nulls come first in ascending order. */
    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        // Lengths are not checked here: extra sort orders are ignored and too few throw
        // ArrayIndexOutOfBoundsException, whereas Realm throws IllegalArgumentException when the
        // two counts differ.
        order = (a, b) -> 0;
        for (int i = 0; i < fieldNames.length; i++) {
            Field field = RealmStore.field(clazz, fieldNames[i]);
            Comparator<Object> next = (a, b) -> compare(RealmStore.get(field, a), RealmStore.get(field, b));
            order = order.thenComparing(sortOrders[i] == Sort.DESCENDING ? next.reversed() : next);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    List<E> run() {
        List<E> found = new ArrayList<>();
        for (RealmModel o : realm.store.objects(clazz)) {
            if (groups.stream().anyMatch(group -> group.stream().allMatch(test -> test.test(o)))) {
                ((RealmObject) o).realm = realm;
                found.add((E) o);
            }
        }
        if (order != null) found.sort(order);
        return found;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    /** Runs at once: the results are loaded when it returns. */
    public RealmResults<E> findAllAsync() {
        return findAll();
    }

    public E findFirst() {
        List<E> found = run();
        return found.isEmpty() ? null : found.get(0);
    }

    public long count() {
        return run().size();
    }

    /** Null when nothing matches. */
    public Number max(String fieldName) {
        Field field = RealmStore.field(clazz, fieldName);
        Number max = null;
        for (E o : run()) {
            Number value = (Number) RealmStore.get(field, o);
            if (max == null || compare(value, max) > 0) max = value;
        }
        return max;
    }
}
