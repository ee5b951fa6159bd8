// Stand-in for Realm's RealmResults: the rows a query found, in store order.
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final List<E> rows;

    RealmResults(List<E> rows) {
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

    /**
     * The first row; like Realm's, it throws when there is none.
     */
    public E first() {
        if (rows.isEmpty()) throw new IndexOutOfBoundsException("No results were found.");
        return rows.get(0);
    }

    /**
     * A new result with the same rows in ascending order of the named field, nulls first.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(String fieldName) {
        List<E> sorted = new ArrayList<>(rows);
        if (!sorted.isEmpty()) {
            Field field = Realm.field(sorted.get(0).getClass(), fieldName);
            sorted.sort(Comparator.comparing(row -> (Comparable) Realm.value(field, row),
                    Comparator.nullsFirst(Comparator.naturalOrder())));
        }
        return new RealmResults<>(sorted);
    }

    /**
     * A query over these rows.
     */
    public RealmQuery<E> where() {
        return new RealmQuery<>(null, null, new ArrayList<>(rows));
    }

    public boolean deleteAllFromRealm() {
        for (E row : rows) Realm.remove(row);
        boolean any = !rows.isEmpty();
        rows.clear();
        return any;
    }
}
