// Stand-in for Realm's io.realm.RealmObjectSchema (Realm's native library can't run on a desktop JVM): one
// stored table's fields; a migration adds, removes and renames them in every row.
package io.realm;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class RealmObjectSchema {
    private final JsonObject table;

    RealmObjectSchema(JsonObject table) {
        this.table = table;
    }

    private JsonArray names() {
        return table.getAsJsonArray("fields");
    }

    public boolean hasField(String fieldName) {
        return names().contains(new JsonPrimitive(fieldName));
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        if (hasField(fieldName)) {
            throw new IllegalArgumentException("Field already exists: " + fieldName);
        }
        names().add(fieldName);
        for (FieldAttribute attribute : attributes) {
            if (attribute == FieldAttribute.PRIMARY_KEY) {
                table.addProperty("primaryKey", fieldName);
            }
        }
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        addField(fieldName, RealmList.class);
        for (JsonElement row : table.getAsJsonArray("rows")) {
            ((JsonObject) row).add(fieldName, new JsonArray());
        }
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        names().remove(new JsonPrimitive(fieldName));
        for (JsonElement row : table.getAsJsonArray("rows")) {
            ((JsonObject) row).remove(fieldName);
        }
        if (table.has("primaryKey") && table.get("primaryKey").getAsString().equals(fieldName)) {
            table.remove("primaryKey");
        }
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        names().remove(new JsonPrimitive(currentFieldName));
        names().add(newFieldName);
        for (JsonElement row : table.getAsJsonArray("rows")) {
            JsonElement value = ((JsonObject) row).remove(currentFieldName);
            if (value != null) {
                ((JsonObject) row).add(newFieldName, value);
            }
        }
        return this;
    }

    public RealmObjectSchema removePrimaryKey() {
        table.remove("primaryKey");
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        table.addProperty("primaryKey", fieldName);
        return this;
    }

    public RealmObjectSchema transform(Function function) {
        for (JsonElement row : table.getAsJsonArray("rows")) {
            function.apply(new DynamicRealmObject((JsonObject) row));
        }
        return this;
    }

    void deleteAll() {
        table.add("rows", new JsonArray());
    }

    public interface Function {
        void apply(DynamicRealmObject obj);
    }
}
