// Stand-in for Realm's io.realm.RealmSchema (Realm's native library can't run on a desktop JVM): the stored
// tables by name, changed in place by a migration.
package io.realm;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class RealmSchema {
    private final JsonObject tables;

    RealmSchema(JsonObject tables) {
        this.tables = tables;
    }

    public RealmObjectSchema get(String className) {
        JsonObject table = tables.getAsJsonObject(className);
        return table == null ? null : new RealmObjectSchema(table);
    }

    public RealmObjectSchema create(String className) {
        JsonObject table = new JsonObject();
        table.add("fields", new JsonArray());
        table.add("rows", new JsonArray());
        tables.add(className, table);
        return new RealmObjectSchema(table);
    }

    public RealmSchema rename(String oldClassName, String newClassName) {
        JsonObject table = tables.getAsJsonObject(oldClassName);
        if (table != null) {
            tables.remove(oldClassName);
            table.remove("class");
            tables.add(newClassName, table);
        }
        return this;
    }
}
