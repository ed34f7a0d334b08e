// Stand-in for the Realm Java library (io.realm), not the real library: it keeps objects in memory.
package io.realm;

import java.util.ArrayList;

/**
 * A list field of a stored model. Copying a model into a Realm copies the list and stores the
 * models it holds.
 */
public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }
}
