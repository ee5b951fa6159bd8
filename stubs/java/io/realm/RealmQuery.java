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
     * The rows the query started from, the rows of the groups closed by or(), and whether the next
     * condition is negated by not().
     */
    private final List<E> source;
    private List<E> orMatched;
    private boolean negate;

    RealmQuery(Realm realm, Class<E> clazz, List<E> rows) {
        this.realm = realm;
        this.clazz = clazz;
        this.rows = rows;
        this.source = new ArrayList<>(rows);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Byte value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> lessThan(String fieldName, int value) {
        return compare(fieldName, value, c -> c < 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, int value) {
        return compare(fieldName, value, c -> c <= 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, int value) {
        return compare(fieldName, value, c -> c > 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, int value) {
        return compare(fieldName, value, c -> c >= 0);
    }

    /**
     * Negates the condition that follows.
     */
    public RealmQuery<E> not() {
        negate = !negate;
        return this;
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return not().filter(fieldName, value);
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return not().filter(fieldName, null);
    }

    public RealmQuery<E> and() {
        return this;
    }

    /**
     * Ends a group of conditions: a row matches when it meets every condition of any one group.
     */
    public RealmQuery<E> or() {
        if (orMatched == null) orMatched = new ArrayList<>();
        orMatched.addAll(rows);
        rows = new ArrayList<>(source);
        return this;
    }

    private RealmQuery<E> compare(String fieldName, long value, java.util.function.IntPredicate test) {
        Field field = clazz != null ? field(fieldName) : null;
        List<E> kept = new ArrayList<>();
        for (E row : rows) {
            Object v = Realm.value(field != null ? field : Realm.field(row.getClass(), fieldName), row);
            boolean match = v instanceof Number && test.test(Long.compare(((Number) v).longValue(), value));
            if (match != negate) kept.add(row);
        }
        negate = false;
        rows = kept;
        return this;
    }

    private List<E> matched() {
        if (orMatched == null) return rows;
        List<E> all = new ArrayList<>();
        for (E row : source) {
            if (orMatched.contains(row) || rows.contains(row)) all.add(row);
        }
        return all;
    }

    private RealmQuery<E> filter(String fieldName, Object value) {
        if (fieldName.contains(".")) {
            List<E> kept = new ArrayList<>();
            for (E row : rows) {
                if (linkMatches(row, fieldName, value) != negate) kept.add(row);
            }
            negate = false;
            rows = kept;
            return this;
        }
        // A query over a RealmList has no class of its own: each row's class names the field.
        Field field = clazz != null ? field(fieldName) : null;
        List<E> kept = new ArrayList<>();
        for (E row : rows) {
            Object v = Realm.value(field != null ? field : Realm.field(row.getClass(), fieldName), row);
            if (valueEquals(v, value) != negate) {
                kept.add(row);
            }
        }
        negate = false;
        rows = kept;
        return this;
    }

    private static boolean valueEquals(Object v, Object value) {
        return v instanceof Number && value instanceof Number
                ? ((Number) v).longValue() == ((Number) value).longValue() : Objects.equals(v, value);
    }

    /**
     * A link query ("cmdClassList.cmd_class"): true when the linked object, or any object of the
     * linked list, has that value in the field after the dot.
     */
    private static boolean linkMatches(Object row, String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) return valueEquals(Realm.value(Realm.field(row.getClass(), path), row), value);
        Object linked = Realm.value(Realm.field(row.getClass(), path.substring(0, dot)), row);
        if (linked instanceof Iterable) {
            for (Object item : (Iterable<?>) linked) {
                if (linkMatches(item, path.substring(dot + 1), value)) return true;
            }
            return false;
        }
        return linked != null && linkMatches(linked, path.substring(dot + 1), value);
    }

    private Field field(String name) {
        return Realm.field(clazz, name);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(matched());
    }

    public E findFirst() {
        List<E> rows = matched();
        return rows.isEmpty() ? null : rows.get(0);
    }
}
