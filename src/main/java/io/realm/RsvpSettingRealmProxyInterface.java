package io.realm;

/**
 * Get and set pairs for each stored field of RsvpSetting, which the model implements on its own fields.
 */
public abstract interface RsvpSettingRealmProxyInterface
{
  public abstract String realmGet$approvalType();

  public abstract String realmGet$attendeesCount();

  public abstract String realmGet$finalizeEventTS();

  public abstract void realmSet$approvalType(String value);

  public abstract void realmSet$attendeesCount(String value);

  public abstract void realmSet$finalizeEventTS(String value);
}
