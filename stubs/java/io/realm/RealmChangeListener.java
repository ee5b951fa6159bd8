// Stand-in for Realm's RealmChangeListener (io.realm): told when what it watches has changed.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
