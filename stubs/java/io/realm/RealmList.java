// Stand-in for Realm's RealmList: the objects a model links to, in insertion order. Objects
// deleted from the in-memory Realm drop out of the list, as they do from a managed RealmList.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmList<E extends RealmObject> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final List<E> items = new ArrayList<>();
    private final List<RealmChangeListener<RealmList<E>>> listeners = new ArrayList<>();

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
        changed();
    }

    @Override
    public E set(int index, E element) {
        if (element == null) throw new IllegalArgumentException("RealmList does not accept null values");
        E old = live().set(index, element);
        changed();
        return old;
    }

    @Override
    public E remove(int index) {
        E old = live().remove(index);
        changed();
        return old;
    }

    /** The listener is told of each element added, set or removed, as the change happens. */
    public void addChangeListener(RealmChangeListener<RealmList<E>> listener) {
        listeners.add(listener);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
    }

    private void changed() {
        for (RealmChangeListener<RealmList<E>> listener : new ArrayList<>(listeners)) listener.onChange(this);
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
