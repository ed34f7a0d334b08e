// Stand-in for the Realm Java library (io.realm), not the real library: it keeps objects in memory.
package io.realm;

/**
 * Marks a class whose objects a Realm can store.
 */
public interface RealmModel {
}
