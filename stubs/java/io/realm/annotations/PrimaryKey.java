// Stand-in for the Realm Java library (io.realm.annotations), not the real library.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The field whose value identifies an object: copyToRealmOrUpdate replaces the stored object
 * that has the same value, and copyToRealm refuses a second one.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
