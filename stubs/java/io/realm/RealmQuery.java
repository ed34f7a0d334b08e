// Stand-in for the Realm Java library (io.realm), not the real library: it keeps objects in memory.
package io.realm;

import java.util.ArrayList;
import java.util.List;

/**
 * A query over the stored objects of one class. Conditions name fields by their Java name; a
 * dotted name such as "event.startDateTime" follows links, and a list link matches when any of
 * its objects does.
 */
public class RealmQuery<E extends RealmModel> {
    private interface Condition {
        boolean test(Object value);
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final List<String> fieldNames = new ArrayList<>();
    private final List<Condition> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, final String value) {
        return add(fieldName, v -> value == null ? v == null : value.equals(v));
    }

    public RealmQuery<E> beginsWith(String fieldName, final String value) {
        return add(fieldName, v -> v instanceof String && ((String) v).startsWith(value));
    }

    public E findFirst() {
        for (E item : realm.objects(clazz)) {
            if (matches(item)) {
                return item;
            }
        }
        return null;
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (E item : realm.objects(clazz)) {
            if (matches(item)) {
                found.add(item);
            }
        }
        return new RealmResults<>(realm, found);
    }

    private RealmQuery<E> add(String fieldName, Condition condition) {
        Realm.checkPath(clazz, fieldName);
        fieldNames.add(fieldName);
        conditions.add(condition);
        return this;
    }

    private boolean matches(Object item) {
        for (int i = 0; i < conditions.size(); i++) {
            if (!anyMatches(item, fieldNames.get(i).split("\\."), 0, conditions.get(i))) {
                return false;
            }
        }
        return true;
    }

    private static boolean anyMatches(Object object, String[] path, int index, Condition condition) {
        if (object instanceof List) {
            for (Object element : (List<?>) object) {
                if (anyMatches(element, path, index, condition)) {
                    return true;
                }
            }
            return false;
        }
        if (index == path.length) {
            return condition.test(object);
        }
        if (object == null) {
            return false;
        }
        return anyMatches(Realm.read(object, path[index]), path, index + 1, condition);
    }
}
