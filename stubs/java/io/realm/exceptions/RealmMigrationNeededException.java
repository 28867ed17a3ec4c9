// Stand-in for Realm's io.realm.exceptions.RealmMigrationNeededException (Realm's native library can't run on a desktop JVM).
package io.realm.exceptions;

/** Thrown when a stored file has an older schema version and the configuration has no migration. */
public class RealmMigrationNeededException extends RuntimeException {
    public RealmMigrationNeededException(String path, String message) {
        super(message + " (" + path + ")");
    }
}
