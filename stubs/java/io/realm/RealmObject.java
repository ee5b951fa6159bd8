// Stand-in for Realm's RealmObject: a model stored in the in-memory Realm of this folder.
package io.realm;

public abstract class RealmObject {
    transient boolean managed;

    public final boolean isValid() {
        return !managed || Realm.contains(this);
    }

    public final void deleteFromRealm() {
        Realm.remove(this);
    }
}
