// Stand-in for the Realm Java library (io.realm.internal), not the real library.
package io.realm.internal;

/**
 * Implemented by generated managed proxies. The in-memory stand-in stores the model objects
 * themselves, so no class implements it here and the models' proxy branches never run.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
