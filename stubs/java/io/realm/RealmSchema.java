// Stand-in for the Realm Java library (io.realm), not the real library: it keeps objects in memory.
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The classes a Realm stores, by simple class name.
 */
public class RealmSchema {
    private final Map<String, RealmObjectSchema> classes = new LinkedHashMap<>();

    void add(Class<?> modelClass) {
        if (!classes.containsKey(modelClass.getSimpleName())) {
            classes.put(modelClass.getSimpleName(), new RealmObjectSchema(modelClass));
        }
    }

    /** The schema of the named class, or null when the Realm has no such class. */
    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }
}
