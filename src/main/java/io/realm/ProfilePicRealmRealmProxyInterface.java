/*
 * Declares fourteen getter and setter pairs in the same realmGet$ and realmSet$ form that
 * PrevRealmProxyInterface uses for href. Twelve of the fields are strings; active is a boxed
 * Boolean, and resizedMediaList holds ResizedMediaListRealm objects.
 */
package io.realm;

import com.braneza.android.model.ResizedMediaListRealm;

public abstract interface ProfilePicRealmRealmProxyInterface
{
  /**
   * As a boxed Boolean rather than a primitive, active can hold null as well as true or false.
   */
  public abstract Boolean realmGet$active();

  public abstract String realmGet$bucketName();

  public abstract String realmGet$communityId();

  public abstract String realmGet$etag();

  public abstract String realmGet$id();

  public abstract String realmGet$keyName();

  public abstract String realmGet$mediaUrl();

  /**
   * This is the only collection-typed field, and realmSet$resizedMediaList takes the same
   * RealmList type.
   */
  public abstract RealmList<ResizedMediaListRealm> realmGet$resizedMediaList();

  public abstract String realmGet$sequencer();

  public abstract String realmGet$status();

  public abstract String realmGet$subType();

  public abstract String realmGet$type();

  public abstract String realmGet$userId();

  public abstract String realmGet$uuid();

  public abstract void realmSet$active(Boolean value);

  public abstract void realmSet$bucketName(String value);

  public abstract void realmSet$communityId(String value);

  public abstract void realmSet$etag(String value);

  public abstract void realmSet$id(String value);

  public abstract void realmSet$keyName(String value);

  public abstract void realmSet$mediaUrl(String value);

  public abstract void realmSet$resizedMediaList(RealmList<ResizedMediaListRealm> value);

  public abstract void realmSet$sequencer(String value);

  public abstract void realmSet$status(String value);

  public abstract void realmSet$subType(String value);

  public abstract void realmSet$type(String value);

  public abstract void realmSet$userId(String value);

  public abstract void realmSet$uuid(String value);
}
