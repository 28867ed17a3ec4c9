// Stand-in for Realm's io.realm.RealmQuery (Realm's native library can't run on a desktop JVM): conditions on
// one class's rows, joined by "and" unless or() stands between them, grouped by beginGroup/endGroup. A field
// name may name a field of a linked object or list ("variant_products.sku"); it matches if any value does.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {
    private final RealmStore store;
    private final Class<E> clazz;
    /** Each open group: its alternatives, each a list of conditions that must all hold. */
    private final Deque<List<List<Predicate<Object>>>> groups = new ArrayDeque<>();

    RealmQuery(RealmStore store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
        beginGroup();
    }

    // ---- values ----

    static List<Object> values(Object o, String path) {
        List<Object> current = new ArrayList<>();
        current.add(o);
        for (String name : path.split("\\.")) {
            List<Object> next = new ArrayList<>();
            for (Object item : current) {
                if (item == null) {
                    continue;
                }
                Field f = RealmStore.field(item.getClass(), name);
                Object value = RealmStore.get(f, item);
                if (value instanceof Collection) {
                    next.addAll((Collection<?>) value);
                } else {
                    next.add(value);
                }
            }
            current = next;
        }
        return current;
    }

    static Object first(Object o, String path) {
        List<Object> values = values(o, path);
        return values.isEmpty() ? null : values.get(0);
    }

    private static boolean integral(Object n) {
        return n instanceof Integer || n instanceof Long || n instanceof Short || n instanceof Byte;
    }

    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return integral(a) && integral(b) ? ((Number) a).longValue() == ((Number) b).longValue()
                    : ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    /** Orders values as Realm sorts them: null first, numbers by value, strings, dates and booleans naturally. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable) a).compareTo(b);
    }

    private RealmQuery<E> add(String fieldName, Predicate<Object> test) {
        RealmStore.field(clazz, fieldName.split("\\.")[0]);
        List<List<Predicate<Object>>> group = groups.peek();
        group.get(group.size() - 1).add(o -> values(o, fieldName).stream().anyMatch(test));
        return this;
    }

    private static String fold(String s, Case casing) {
        return casing == Case.INSENSITIVE ? s.toLowerCase(Locale.ROOT) : s;
    }

    // ---- conditions ----

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        return add(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        return add(fieldName, v -> v != null && value != null ? fold((String) v, casing).equals(fold(value, casing)) : v == value);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Object value) {
        List<List<Predicate<Object>>> group = groups.peek();
        RealmStore.field(clazz, fieldName.split("\\.")[0]);
        group.get(group.size() - 1).add(o -> values(o, fieldName).stream().noneMatch(v -> same(v, value)));
        return this;
    }

    public RealmQuery<E> in(String fieldName, Object[] values) {
        return add(fieldName, v -> {
            for (Object value : values) {
                if (same(v, value)) {
                    return true;
                }
            }
            return false;
        });
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return add(fieldName, v -> v != null && fold((String) v, casing).contains(fold(value, casing)));
    }

    public RealmQuery<E> greaterThan(String fieldName, Object value) {
        return add(fieldName, v -> v != null && compare(v, value) > 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Object value) {
        return add(fieldName, v -> v != null && compare(v, value) >= 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, Object value) {
        return add(fieldName, v -> v != null && compare(v, value) <= 0);
    }

    public RealmQuery<E> beginGroup() {
        List<List<Predicate<Object>>> group = new ArrayList<>();
        group.add(new ArrayList<>());
        groups.push(group);
        return this;
    }

    public RealmQuery<E> endGroup() {
        List<List<Predicate<Object>>> group = groups.pop();
        List<List<Predicate<Object>>> outer = groups.peek();
        outer.get(outer.size() - 1).add(o -> matches(group, o));
        return this;
    }

    public RealmQuery<E> or() {
        groups.peek().add(new ArrayList<>());
        return this;
    }

    private static boolean matches(List<List<Predicate<Object>>> group, Object o) {
        for (List<Predicate<Object>> all : group) {
            if (all.stream().allMatch(p -> p.test(o))) {
                return true;
            }
        }
        return false;
    }

    // ---- results ----

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        List<List<Predicate<Object>>> top = groups.getLast();
        List<E> found = new ArrayList<>();
        for (RealmObject row : store.rows(clazz)) {
            if (matches(top, row)) {
                found.add((E) row);
            }
        }
        return new RealmResults<>(store, found);
    }

    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    public long count() {
        return findAll().size();
    }
}
