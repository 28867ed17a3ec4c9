// Stand-in for Realm's io.realm.RealmObject (Realm's native library can't run on a desktop JVM): the base of
// the stored models; an object is managed while it is a row of a store.
package io.realm;

import java.util.Collections;

public abstract class RealmObject {
    transient RealmStore store;

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("Only objects stored in a Realm can be deleted");
        }
        store.delete(Collections.singletonList(this));
    }
}
