// Stand-in for Realm's RealmList: the objects a model links to, in insertion order. Objects
// deleted from the in-memory Realm drop out of the list, as they do from a managed RealmList.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmList<E extends RealmObject> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final List<E> items = new ArrayList<>();

    public RealmList() {
    }

    @Override
    public E get(int index) {
        return live().get(index);
    }

    @Override
    public int size() {
        return live().size();
    }

    @Override
    public void add(int index, E element) {
        if (element == null) throw new IllegalArgumentException("RealmList does not accept null values");
        live().add(index, element);
    }

    @Override
    public E set(int index, E element) {
        if (element == null) throw new IllegalArgumentException("RealmList does not accept null values");
        return live().set(index, element);
    }

    @Override
    public E remove(int index) {
        return live().remove(index);
    }

    /**
     * A query over the objects now in the list.
     */
    /** The first element; IndexOutOfBoundsException when the list is empty. */
    public E first() {
        return get(0);
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(null, null, new ArrayList<>(live()));
    }

    private List<E> live() {
        items.removeIf(e -> !e.isValid());
        return items;
    }
}
