// Stand-in for Realm's io.realm.DynamicRealm (Realm's native library can't run on a desktop JVM): the stored
// file as a migration sees it, by table and field names.
package io.realm;

public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }

    public RealmSchema getSchema() {
        return schema;
    }

    public void delete(String className) {
        schema.get(className).deleteAll();
    }
}
