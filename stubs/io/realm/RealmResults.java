// Stand-in for Realm's RealmResults (realm-android; its native library does not load on the JVM): the
// objects a query found, the stored objects themselves. With a change listener the query runs again
// after each commit and the listener is told.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmResults<E> extends ArrayList<E> implements OrderedRealmCollection<E> {
    private final RealmQuery<E> query;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new ArrayList<>();

    RealmResults(RealmQuery<E> query) {
        super(query.run());
        this.query = query;
    }

    @Override
    public boolean isValid() {
        return !query.realm.isClosed();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listeners.isEmpty()) query.realm.store.live.add(this);
        listeners.add(listener);
    }

    void refresh() {
        clear();
        addAll(query.run());
        new ArrayList<>(listeners).forEach(listener -> listener.onChange(this));
    }
}
