// Stand-in for the Realm Java library (io.realm), not the real library: it keeps objects in memory.
package io.realm;

/**
 * A Realm seen through class names, as a migration gets it.
 */
public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(Realm realm) {
        this.schema = realm.schema();
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
