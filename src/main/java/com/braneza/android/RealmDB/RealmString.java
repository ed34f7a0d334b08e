package com.braneza.android.RealmDB;

import io.realm.RealmObject;

/**
 * One text value in a stored list, since a Realm list holds objects rather than plain strings.
 */
public class RealmString extends RealmObject {

    private String value;

    public RealmString() {
    }
}
