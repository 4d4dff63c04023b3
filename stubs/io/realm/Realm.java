// Stand-in for Realm (realm-android; its native library does not load on the JVM): a Realm is one open
// handle on the object store of its configuration's file (RealmStore). Transactions change the stored
// objects in place and a commit writes the file, so data outlives a restart and the file can be copied
// for backup. Async transactions and queries run at once on the calling thread.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Realm implements Closeable {
    static Context context;
    private static RealmConfiguration defaultConfiguration;

    final RealmStore store;
    private boolean closed;

    private Realm(RealmStore store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        Realm.context = context.getApplicationContext();
        if (defaultConfiguration == null) defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(RealmStore.open(configuration));
    }

    /** Open Realms of the configuration's file. */
    public static int getGlobalInstanceCount(RealmConfiguration configuration) {
        return RealmStore.instances(configuration);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        if (!closed) {
            closed = true;
            store.release();
        }
    }

    public String getPath() {
        return store.config.path;
    }

    /** Changes go straight to the stored objects; commitTransaction writes them, cancelTransaction drops them. */
    public void beginTransaction() {
    }

    public void commitTransaction() {
        store.commit();
    }

    public void cancelTransaction() {
        store.reload();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            cancelTransaction();
            throw e;
        }
        commitTransaction();
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess, Transaction.OnError onError) {
        try {
            executeTransaction(transaction);
        } catch (RuntimeException | Error e) {
            if (onError == null) throw e;
            onError.onError(e);
            return;
        }
        if (onSuccess != null) onSuccess.onSuccess();
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        return managed(store.create(clazz, primaryKeyValue));
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        objects.forEach(o -> stored.add(copyToRealmOrUpdate(o)));
        return stored;
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return managed(store.upsert(object));
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E object) {
        return (E) RealmStore.copy(object);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        objects.forEach(o -> copies.add(copyFromRealm(o)));
        return copies;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        store.removeAll(clazz);
    }

    /** Writes the current objects to another file of the same form. */
    public void writeCopyTo(File destination) {
        store.write(destination);
    }

    /** The stand-in keeps no listeners on the Realm itself (see RealmResults.addChangeListener). */
    public void removeAllChangeListeners() {
    }

    /** One store serves every Realm of a file, so each always sees the last commit. */
    public void refresh() {
    }

    private <E extends RealmModel> E managed(E object) {
        ((RealmObject) object).realm = this;
        return object;
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
