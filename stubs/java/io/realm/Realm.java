// Stand-in for Realm's io.realm.Realm (Realm's native library can't run on a desktop JVM): one open handle on
// the object store of a RealmConfiguration. Writes happen in transactions, one at a time; a commit writes the
// store to the configuration's file, so the data outlives a restart of the app.
package io.realm;

import android.content.Context;

import java.io.File;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Map;

public class Realm {
    static File directory;
    private static RealmConfiguration defaultConfiguration;

    private final RealmStore store;
    private boolean inTransaction;
    private boolean closed;

    private Realm(RealmStore store) {
        this.store = store;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    /** Called once as the app starts; the stand-in takes it as a new process, which reads the files again. */
    public static synchronized void init(Context context) {
        RealmStore.forgetAll();
        directory = context.getFilesDir();
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = defaultConfiguration;
        if (configuration == null) {
            throw new IllegalStateException("Call Realm.init(Context) first");
        }
        return new Realm(RealmStore.open(configuration));
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz);
    }

    public void beginTransaction() {
        store.writeLock.lock();
        inTransaction = true;
    }

    public void commitTransaction() {
        check();
        try {
            store.save();
        } finally {
            inTransaction = false;
            store.writeLock.unlock();
        }
    }

    public void cancelTransaction() {
        check();
        try {
            store.rollback();
        } finally {
            inTransaction = false;
            store.writeLock.unlock();
        }
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException e) {
            if (inTransaction) {
                cancelTransaction();
            }
            throw e;
        }
    }

    private void check() {
        if (!inTransaction) {
            throw new IllegalStateException("Not in a write transaction");
        }
    }

    public void insert(RealmObject object) {
        check();
        store.copyIn(object, false, new IdentityHashMap<>());
    }

    public void insert(Collection<? extends RealmObject> objects) {
        check();
        Map<Object, RealmObject> done = new IdentityHashMap<>();
        for (RealmObject object : objects) {
            store.copyIn(object, false, done);
        }
    }

    public void insertOrUpdate(RealmObject object) {
        check();
        store.copyIn(object, true, new IdentityHashMap<>());
    }

    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        check();
        Map<Object, RealmObject> done = new IdentityHashMap<>();
        for (RealmObject object : objects) {
            store.copyIn(object, true, done);
        }
    }

    public void delete(Class<? extends RealmObject> clazz) {
        check();
        store.delete(store.rows(clazz));
    }

    public void close() {
        if (!closed) {
            closed = true;
            if (inTransaction) {
                cancelTransaction();
            }
            RealmStore.release(store);
        }
    }
}
