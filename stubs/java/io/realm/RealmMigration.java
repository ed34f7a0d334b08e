// Stand-in for the Realm Java library (io.realm), not the real library.
package io.realm;

/**
 * Moves a stored schema from one version to the next.
 */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
