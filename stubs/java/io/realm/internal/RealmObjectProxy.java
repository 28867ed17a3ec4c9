// Stand-in for Realm's io.realm.internal.RealmObjectProxy (Realm's native library can't run on a desktop JVM).
// The stand-in keeps stored objects as plain model instances, so no model is ever a proxy.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
