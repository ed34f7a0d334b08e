// Stand-in for the Realm Java library (io.realm), not the real library: it keeps objects in memory.
package io.realm;

/**
 * Base class of the stored models. It holds no state, so Gson and Serializable see only the
 * model's own fields.
 */
public abstract class RealmObject implements RealmModel {
}
