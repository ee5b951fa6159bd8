// Stand-in for Realm's RealmQuery: filters the stored objects of one model class, or the objects
// of a RealmList, by field value.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private List<E> rows;
    /**
     * Rows found by the conditions before the last or(); conditions after it start again from
     * all rows, so a chain reads as A or B or (C and D).
     */
    private List<E> all;
    private final List<E> found = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz, List<E> rows) {
        this.realm = realm;
        this.clazz = clazz;
        this.rows = rows;
        this.all = rows;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return filter(fieldName, value);
    }

    private RealmQuery<E> filter(String fieldName, Object value) {
        // A query over a RealmList has no class of its own: each row's class names the field.
        Field field = clazz != null ? field(fieldName) : null;
        List<E> kept = new ArrayList<>();
        for (E row : rows) {
            Object v = Realm.value(field != null ? field : Realm.field(row.getClass(), fieldName), row);
            if (v instanceof Number && value instanceof Number
                    ? ((Number) v).longValue() == ((Number) value).longValue() : Objects.equals(v, value)) {
                kept.add(row);
            }
        }
        rows = kept;
        return this;
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        List<E> before = rows;
        filter(fieldName, value);
        List<E> equal = rows;
        rows = new ArrayList<>(before);
        rows.removeAll(equal);
        return this;
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        List<E> before = rows;
        filter(fieldName, null);
        List<E> nulls = rows;
        rows = new ArrayList<>(before);
        rows.removeAll(nulls);
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> or() {
        for (E row : rows) if (!found.contains(row)) found.add(row);
        rows = all;
        return this;
    }

    private List<E> result() {
        if (found.isEmpty()) return rows;
        List<E> union = new ArrayList<>();
        for (E row : all) if (found.contains(row) || rows.contains(row)) union.add(row);
        return union;
    }

    private Field field(String name) {
        return Realm.field(clazz, name);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(result());
    }

    public E findFirst() {
        List<E> rows = result();
        return rows.isEmpty() ? null : rows.get(0);
    }
}
