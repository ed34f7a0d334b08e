/*
 * Declares the href getter and setter that PrevRealmProxy implements and its static helpers cast
 * to.
 */
package io.realm;

public abstract interface PrevRealmProxyInterface
{
  public abstract String realmGet$href();

  public abstract void realmSet$href(String value);
}
