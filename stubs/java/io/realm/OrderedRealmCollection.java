// Stand-in for Realm's OrderedRealmCollection: the ordered rows of a query or a link list.
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E extends RealmObject> extends List<E> {
}
