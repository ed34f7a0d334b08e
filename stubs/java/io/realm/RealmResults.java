// Stand-in for the Realm Java library (io.realm), not the real library: it keeps objects in memory.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * The stored objects a query matched, in storage order. The elements are the stored objects
 * themselves, so changing them changes what the Realm holds.
 */
public class RealmResults<E> extends AbstractList<E> {
    private final Realm realm;
    private final List<E> items;

    RealmResults(Realm realm, List<E> items) {
        this.realm = realm;
        this.items = new ArrayList<>(items);
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    /**
     * Deletes every matched object from the Realm, inside a write transaction. The results are
     * empty afterwards. Returns whether anything was deleted.
     */
    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        boolean deleted = false;
        for (E item : items) {
            deleted |= realm.remove(item);
        }
        items.clear();
        return deleted;
    }
}
