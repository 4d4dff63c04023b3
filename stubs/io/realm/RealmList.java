// Stand-in for Realm's RealmList (realm-android; its native library does not load on the JVM): a list
// field of a model, kept in the store's file with its object.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> implements OrderedRealmCollection<E> {
}
