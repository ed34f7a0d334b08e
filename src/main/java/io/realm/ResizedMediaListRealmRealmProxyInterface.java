package io.realm;

/**
 * Get and set pairs for each stored field of ResizedMediaListRealm, which the model implements on its own fields.
 */
public abstract interface ResizedMediaListRealmRealmProxyInterface
{
  public abstract Boolean realmGet$active();

  public abstract String realmGet$bucketName();

  public abstract String realmGet$etag();

  public abstract String realmGet$keyName();

  public abstract String realmGet$mediaUrl();

  public abstract String realmGet$type();

  public abstract String realmGet$uuid();

  public abstract void realmSet$active(Boolean value);

  public abstract void realmSet$bucketName(String value);

  public abstract void realmSet$etag(String value);

  public abstract void realmSet$keyName(String value);

  public abstract void realmSet$mediaUrl(String value);

  public abstract void realmSet$type(String value);

  public abstract void realmSet$uuid(String value);
}
