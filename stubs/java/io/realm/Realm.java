// Stand-in for the Realm Java library (io.realm), not the real library: it keeps objects in memory,
// one store per configuration name for the life of the process. Copying a model into a Realm
// copies it field by field (a model with a @PrimaryKey replaces the stored one with the same key),
// stores the models it links to, and returns the stored copy; queries return the stored objects.
// Writes must run inside a write transaction, as in Realm. cancelTransaction ends a write without
// undoing the changes already made.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Realm {

    /** A unit of work that executeTransaction runs inside one write transaction. */
    public interface Transaction {
        void execute(Realm realm);
    }

    private static final Map<String, Realm> REALMS = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();
    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
    private final Set<Object> stored = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
    private boolean inTransaction;

    private Realm() {
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    /**
     * This stub returns one shared instance per configuration name to every caller on every
     * thread, while Realm gives each thread its own instance and throws when an instance is used
     * on another thread.
     */
    public static synchronized Realm getDefaultInstance() {
        if (applicationContext == null || defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        Realm realm = REALMS.get(defaultConfiguration.getName());
        if (realm == null) {
            realm = new Realm();
            REALMS.put(defaultConfiguration.getName(), realm);
        }
        return realm;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** Closing an instance keeps the store, which lives for the process as a Realm file outlives its instances. */
    public void close() {
    }

    public synchronized void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        inTransaction = true;
    }

    public synchronized void commitTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Not in a write transaction.");
        }
        inTransaction = false;
    }

    public synchronized void cancelTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Not in a write transaction.");
        }
        inTransaction = false;
    }

    /** Runs the transaction and commits it; if it throws, the write is cancelled and the error passed on. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (inTransaction) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public synchronized <E extends RealmModel> E copyToRealm(E object) {
        checkInTransaction();
        return copy(object, false, new IdentityHashMap<Object, Object>());
    }

    public synchronized <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        return copy(object, true, new IdentityHashMap<Object, Object>());
    }

    public synchronized <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkInTransaction();
        List<E> copies = new ArrayList<>();
        if (objects == null) {
            return copies;
        }
        IdentityHashMap<Object, Object> cache = new IdentityHashMap<>();
        for (E object : objects) {
            copies.add(copy(object, true, cache));
        }
        return copies;
    }

    synchronized void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    /** The stored objects of one class, in storage order (a snapshot). */
    @SuppressWarnings("unchecked")
    synchronized <E> List<E> objects(Class<E> clazz) {
        List<Object> table = tables.get(clazz);
        return table == null ? new ArrayList<E>() : new ArrayList<>((List<E>) table);
    }

    synchronized boolean remove(Object object) {
        if (!stored.remove(object)) {
            return false;
        }
        tables.get(object.getClass()).remove(object);
        return true;
    }

    @SuppressWarnings("unchecked")
    private <E> E copy(E object, boolean update, IdentityHashMap<Object, Object> cache) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (stored.contains(object)) {
            return object;
        }
        Object done = cache.get(object);
        if (done != null) {
            return (E) done;
        }
        Class<?> clazz = object.getClass();
        Object target = null;
        Field key = primaryKey(clazz);
        if (key != null) {
            Object keyValue = get(key, object);
            for (Object candidate : objects(clazz)) {
                Object candidateKey = get(key, candidate);
                if (keyValue == null ? candidateKey == null : keyValue.equals(candidateKey)) {
                    target = candidate;
                    break;
                }
            }
            if (target != null && !update) {
                throw new IllegalArgumentException("Primary key value already exists: " + keyValue + " ("
                        + clazz.getSimpleName() + "." + key.getName() + ")");
            }
        }
        if (target == null) {
            target = newInstance(clazz);
            List<Object> table = tables.get(clazz);
            if (table == null) {
                table = new ArrayList<>();
                tables.put(clazz, table);
            }
            table.add(target);
            stored.add(target);
        }
        cache.put(object, target);
        for (Field field : persistedFields(clazz)) {
            set(field, target, copyValue(get(field, object), update, cache));
        }
        return (E) target;
    }

    private Object copyValue(Object value, boolean update, IdentityHashMap<Object, Object> cache) {
        if (value instanceof RealmModel) {
            return copy(value, update, cache);
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) {
                list.add(element == null ? null : copyValue(element, update, cache));
            }
            return list;
        }
        return value;
    }

    /** The stored classes, as a migration's DynamicRealm shows them. */
    synchronized RealmSchema schema() {
        // Only classes that have had an object copied in appear, because tables gets a key on the
        // first copy, while Realm's schema lists every model class of the configuration, stored or
        // not.
        RealmSchema schema = new RealmSchema();
        for (Class<?> clazz : tables.keySet()) {
            schema.add(clazz);
        }
        return schema;
    }

    private static Object newInstance(Class<?> clazz) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("A RealmObject needs a no-argument constructor: " + clazz.getName(), e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : persistedFields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    /** The fields Realm keeps: every instance field of the model and its model superclasses, but transient ones. */
    static synchronized List<Field> persistedFields(Class<?> clazz) {
        List<Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // Fields marked with Realm's @Ignore are still kept and copied here, since
                    // only static, transient and synthetic fields are skipped, while Realm does
                    // not persist @Ignore fields.
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    private static Field field(Class<?> clazz, String name) {
        for (Field field : persistedFields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return null;
    }

    /** Checks that a dotted field path names stored fields, following links and list links. */
    static void checkPath(Class<?> clazz, String path) {
        Class<?> current = clazz;
        for (String name : path.split("\\.")) {
            Field field = current == null ? null : field(current, name);
            if (field == null) {
                throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in '" + path + "' of class " + clazz.getSimpleName());
            }
            current = field.getType();
            if (List.class.isAssignableFrom(current)) {
                Type type = field.getGenericType();
                current = null;
                if (type instanceof ParameterizedType && ((ParameterizedType) type).getActualTypeArguments()[0] instanceof Class) {
                    current = (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
                }
            }
        }
    }

    /** The value of the named field of a stored object. */
    static Object read(Object object, String name) {
        Field field = field(object.getClass(), name);
        return field == null ? null : get(field, object);
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
