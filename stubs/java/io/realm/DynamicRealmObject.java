// Stand-in for Realm's io.realm.DynamicRealmObject (Realm's native library can't run on a desktop JVM): one
// stored row as a migration sees it, by field names.
package io.realm;

import com.google.gson.JsonObject;

public class DynamicRealmObject {
    private final JsonObject row;

    DynamicRealmObject(JsonObject row) {
        this.row = row;
    }

    public int getInt(String fieldName) {
        return row.has(fieldName) && !row.get(fieldName).isJsonNull() ? row.get(fieldName).getAsInt() : 0;
    }

    public void setString(String fieldName, String value) {
        row.addProperty(fieldName, value);
    }
}
