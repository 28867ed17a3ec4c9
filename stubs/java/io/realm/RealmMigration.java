// Stand-in for Realm's io.realm.RealmMigration (Realm's native library can't run on a desktop JVM).
package io.realm;

/** Lifts a stored file from its schema version to the configuration's, working on the stored rows. */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
