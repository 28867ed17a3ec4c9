// Stand-in for Realm's io.realm.RealmResults (Realm's native library can't run on a desktop JVM): the rows a
// query found, in table order until sorted.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmStore store;
    private final List<E> rows;

    RealmResults(RealmStore store, List<E> rows) {
        this.store = store;
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        List<E> sorted = new ArrayList<>(rows);
        Comparator<E> order = (a, b) -> RealmQuery.compare(RealmQuery.first(a, fieldName), RealmQuery.first(b, fieldName));
        sorted.sort(sortOrder == Sort.DESCENDING ? order.reversed() : order);
        return new RealmResults<>(store, sorted);
    }

    public void deleteFromRealm(int location) {
        store.delete(java.util.Collections.singletonList(rows.remove(location)));
    }

    public boolean deleteAllFromRealm() {
        boolean any = !rows.isEmpty();
        store.delete(new ArrayList<>(rows));
        rows.clear();
        return any;
    }
}
