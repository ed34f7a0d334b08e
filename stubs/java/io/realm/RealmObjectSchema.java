// Stand-in for the Realm Java library (io.realm), not the real library: it keeps objects in memory.
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Field names, types and primary key of one stored class.
 */
public class RealmObjectSchema {
    private final Map<String, Class<?>> fields = new LinkedHashMap<>();
    private String primaryKey;

    RealmObjectSchema(Class<?> modelClass) {
        for (java.lang.reflect.Field field : Realm.persistedFields(modelClass)) {
            fields.put(field.getName(), field.getType());
            if (field.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) {
                primaryKey = field.getName();
            }
        }
    }

    public boolean hasField(String fieldName) {
        return fields.containsKey(fieldName);
    }

    /**
     * Realm rejects field types it cannot store, but this stub records any class as the field type
     * without checking it.
     */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists: " + fieldName);
        }
        fields.put(fieldName, fieldType);
        return this;
    }

    public boolean hasPrimaryKey() {
        return primaryKey != null;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        if (!fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("No such field: " + fieldName);
        }
        if (primaryKey != null) {
            throw new IllegalStateException("A primary key is already defined: " + primaryKey);
        }
        primaryKey = fieldName;
        return this;
    }
}
