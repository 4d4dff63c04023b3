// Stand-in for Realm's OrderedRealmCollection (realm-android; its native library does not load on the
// JVM): a list of model objects.
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E> {
    /** A plain list always is; query results stop being valid when their Realm is closed. */
    default boolean isValid() {
        return true;
    }
}
