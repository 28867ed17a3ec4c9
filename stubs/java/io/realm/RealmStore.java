// Part of the stand-in for Realm (io.realm), whose native core can't run on a desktop JVM: the object
// store behind one RealmConfiguration. Stored objects are plain model instances, one list per class
// (table), kept in the configuration's file as JSON (links written as row numbers) on each commit.
package io.realm;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmMigrationNeededException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {
    private static final Map<String, RealmStore> OPEN = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();
    private static final Gson GSON = new Gson();

    final ReentrantLock writeLock = new ReentrantLock();
    private final File file;
    private final long version;
    private final Map<String, List<RealmObject>> tables = new LinkedHashMap<>();
    /** Stored tables whose class this program doesn't have, written back as they were read. */
    private final Map<String, JsonObject> foreign = new LinkedHashMap<>();
    private String committed;
    private int instances;

    private RealmStore(RealmConfiguration config) {
        file = new File(config.directory, config.name);
        version = config.schemaVersion;
        JsonObject root = new JsonObject();
        try {
            if (file.exists()) {
                root = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new IllegalStateException("Can't read " + file, e);
        }
        if (!root.has("tables")) {
            root.add("tables", new JsonObject());
            root.addProperty("version", version);
        }
        long stored = root.get("version").getAsLong();
        if (stored > version) {
            throw new IllegalArgumentException("The file's schema version " + stored + " is newer than " + version);
        }
        if (stored < version) {
            if (config.migration == null) {
                throw new RealmMigrationNeededException(file.getPath(), "Schema version " + stored + " needs a migration to " + version);
            }
            config.migration.migrate(new DynamicRealm(new RealmSchema(root.getAsJsonObject("tables"))), stored, version);
        }
        committed = root.get("tables").toString();
        load(root.getAsJsonObject("tables"));
        if (stored < version) {
            save();
        }
    }

    static synchronized RealmStore open(RealmConfiguration config) {
        String path = new File(config.directory, config.name).getAbsolutePath();
        RealmStore store = OPEN.get(path);
        if (store == null) {
            store = new RealmStore(config);
            OPEN.put(path, store);
        }
        store.instances++;
        return store;
    }

    /** When the last instance closes, the store is let go; the next open reads the file again. */
    static synchronized void release(RealmStore store) {
        if (--store.instances == 0) {
            OPEN.remove(store.file.getAbsolutePath());
        }
    }

    /** A new start of the app: what was open is let go, and each store is read again from its file. */
    static synchronized void forgetAll() {
        OPEN.clear();
    }

    // ---- the model classes' stored fields ----

    static synchronized List<Field> fields(Class<?> cls) {
        List<Field> list = FIELDS.get(cls);
        if (list == null) {
            list = new ArrayList<>();
            for (Class<?> c = cls; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isAnnotationPresent(Ignore.class)) {
                        f.setAccessible(true);
                        list.add(f);
                    }
                }
            }
            FIELDS.put(cls, list);
        }
        return list;
    }

    static Field field(Class<?> cls, String name) {
        for (Field f : fields(cls)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' is not stored in " + cls.getSimpleName());
    }

    static Field primaryKey(Class<?> cls) {
        for (Field f : fields(cls)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object o, Object value) {
        try {
            f.set(o, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Class<?> elementType(Field f) {
        return (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
    }

    private static RealmObject create(Class<?> cls) {
        try {
            Constructor<?> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            return (RealmObject) c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't create " + cls, e);
        }
    }

    // ---- rows ----

    synchronized List<RealmObject> rows(Class<?> cls) {
        return new ArrayList<>(table(cls));
    }

    private List<RealmObject> table(Class<?> cls) {
        return tables.computeIfAbsent(cls.getSimpleName(), k -> new ArrayList<>());
    }

    /** Stores a copy of the object and of every object it links to; with update, rows with the same primary key are overwritten. */
    synchronized RealmObject copyIn(RealmObject src, boolean update, Map<Object, RealmObject> done) {
        if (src.store == this) {
            return src;
        }
        RealmObject target = done.get(src);
        if (target != null) {
            return target;
        }
        Class<?> cls = src.getClass();
        Field pk = primaryKey(cls);
        if (pk != null) {
            Object key = get(pk, src);
            for (RealmObject row : table(cls)) {
                if (RealmQuery.same(get(pk, row), key)) {
                    if (!update) {
                        throw new IllegalArgumentException("Primary key value already exists: " + key + " in " + cls.getSimpleName());
                    }
                    target = row;
                    break;
                }
            }
        }
        if (target == null) {
            target = create(cls);
            target.store = this;
            table(cls).add(target);
        }
        done.put(src, target);
        for (Field f : fields(cls)) {
            Object value = get(f, src);
            if (value instanceof RealmObject) {
                value = copyIn((RealmObject) value, update, done);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (RealmList<?>) value) {
                    list.add(item instanceof RealmObject ? copyIn((RealmObject) item, update, done) : item);
                }
                value = list;
            } else if (value instanceof Date) {
                value = new Date(((Date) value).getTime());
            }
            set(f, target, value);
        }
        return target;
    }

    /** Removes the objects from their tables and every link to them. */
    synchronized void delete(Collection<? extends RealmObject> gone) {
        if (gone.isEmpty()) {
            return;
        }
        Set<Object> set = Collections.newSetFromMap(new IdentityHashMap<>());
        set.addAll(gone);
        for (List<RealmObject> rows : tables.values()) {
            rows.removeIf(set::contains);
        }
        for (List<RealmObject> rows : tables.values()) {
            for (RealmObject row : rows) {
                for (Field f : fields(row.getClass())) {
                    Object value = get(f, row);
                    if (value instanceof RealmObject && set.contains(value)) {
                        set(f, row, null);
                    } else if (value instanceof RealmList) {
                        ((RealmList<?>) value).removeIf(set::contains);
                    }
                }
            }
        }
        for (Object o : set) {
            ((RealmObject) o).store = null;
        }
    }

    // ---- the file ----

    synchronized void save() {
        JsonObject root = new JsonObject();
        root.addProperty("version", version);
        JsonObject out = new JsonObject();
        root.add("tables", out);
        Map<Object, Integer> index = new IdentityHashMap<>();
        for (List<RealmObject> rows : tables.values()) {
            for (int i = 0; i < rows.size(); i++) {
                index.put(rows.get(i), i);
            }
        }
        foreign.forEach(out::add);
        for (Map.Entry<String, List<RealmObject>> e : tables.entrySet()) {
            if (e.getValue().isEmpty()) {
                continue;
            }
            Class<?> cls = e.getValue().get(0).getClass();
            JsonObject table = new JsonObject();
            table.addProperty("class", cls.getName());
            JsonArray names = new JsonArray();
            JsonArray rows = new JsonArray();
            for (Field f : fields(cls)) {
                names.add(f.getName());
            }
            for (RealmObject row : e.getValue()) {
                JsonObject json = new JsonObject();
                for (Field f : fields(cls)) {
                    json.add(f.getName(), toJson(get(f, row), index));
                }
                rows.add(json);
            }
            table.add("fields", names);
            table.add("rows", rows);
            out.add(e.getKey(), table);
        }
        committed = root.get("tables").toString();
        try {
            file.getParentFile().mkdirs();
            File tmp = new File(file.getPath() + ".tmp");
            Files.write(tmp.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            throw new IllegalStateException("Can't write " + file, e);
        }
    }

    /** Drops what the running transaction changed: the last committed state is read back. */
    synchronized void rollback() {
        for (List<RealmObject> rows : tables.values()) {
            for (RealmObject row : rows) {
                row.store = null;
            }
        }
        load(JsonParser.parseString(committed).getAsJsonObject());
    }

    private static JsonElement toJson(Object value, Map<Object, Integer> index) {
        if (value == null) {
            return JsonNull.INSTANCE;
        } else if (value instanceof RealmObject) {
            Integer i = index.get(value);
            return i == null ? JsonNull.INSTANCE : new JsonPrimitive(i);
        } else if (value instanceof RealmList) {
            JsonArray array = new JsonArray();
            for (Object item : (RealmList<?>) value) {
                if (!(item instanceof RealmObject) || index.containsKey(item)) {
                    array.add(toJson(item, index));
                }
            }
            return array;
        } else if (value instanceof Date) {
            return new JsonPrimitive(((Date) value).getTime());
        }
        return GSON.toJsonTree(value);
    }

    private void load(JsonObject json) {
        tables.clear();
        foreign.clear();
        String pkg = null;
        for (String name : json.keySet()) {
            JsonObject t = json.getAsJsonObject(name);
            if (t.has("class")) {
                String c = t.get("class").getAsString();
                pkg = c.substring(0, c.lastIndexOf('.') + 1);
            }
        }
        Map<String, Class<?>> classes = new HashMap<>();
        for (String name : json.keySet()) {
            JsonObject t = json.getAsJsonObject(name);
            String c = t.has("class") ? t.get("class").getAsString() : pkg + name;
            try {
                Class<?> cls = Class.forName(c, false, RealmStore.class.getClassLoader());
                if (!cls.getSimpleName().equals(name)) {
                    cls = Class.forName(pkg + name, false, RealmStore.class.getClassLoader());
                }
                classes.put(name, cls);
                List<RealmObject> rows = table(cls);
                for (int i = 0; i < t.getAsJsonArray("rows").size(); i++) {
                    RealmObject o = create(cls);
                    o.store = this;
                    rows.add(o);
                }
            } catch (ClassNotFoundException | RuntimeException e) {
                foreign.put(name, t);
            }
        }
        for (Map.Entry<String, Class<?>> e : classes.entrySet()) {
            JsonArray rows = json.getAsJsonObject(e.getKey()).getAsJsonArray("rows");
            List<RealmObject> objects = tables.get(e.getKey());
            for (int i = 0; i < rows.size(); i++) {
                JsonObject row = rows.get(i).getAsJsonObject();
                for (Field f : fields(e.getValue())) {
                    JsonElement v = row.get(f.getName());
                    if (v != null && !(v.isJsonNull() && f.getType().isPrimitive())) {
                        set(f, objects.get(i), fromJson(v, f));
                    }
                }
            }
        }
    }

    private Object fromJson(JsonElement v, Field f) {
        Class<?> type = f.getType();
        if (v.isJsonNull()) {
            return null;
        } else if (RealmObject.class.isAssignableFrom(type)) {
            return link(type, v.getAsInt());
        } else if (type == RealmList.class) {
            Class<?> item = elementType(f);
            RealmList<Object> list = new RealmList<>();
            for (JsonElement e : v.getAsJsonArray()) {
                if (!RealmObject.class.isAssignableFrom(item)) {
                    list.add(GSON.fromJson(e, item));
                } else {
                    RealmObject row = link(item, e.getAsInt());
                    if (row != null) {   // a row that a migration deleted leaves the list
                        list.add(row);
                    }
                }
            }
            return list;
        } else if (type == Date.class) {
            return new Date(v.getAsLong());
        }
        return GSON.fromJson(v, f.getGenericType());
    }

    private RealmObject link(Class<?> type, int i) {
        List<RealmObject> rows = tables.get(type.getSimpleName());
        return rows != null && i < rows.size() ? rows.get(i) : null;
    }
}
