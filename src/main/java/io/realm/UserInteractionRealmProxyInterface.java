/*
 * Declares Realm-style get and set pairs for the thirteen stored fields of UserInteraction, each
 * realmGet$ having one realmSet$ of the same type. Two flags are boxed Boolean and so may be null,
 * one field links to a GetUserRealm object, and the rest are strings.
 */
package io.realm;

import com.braneza.android.model.GetUserRealm;

/**
 * Get and set pairs for each stored field of UserInteraction, which the model implements on its own fields.
 */
public abstract interface UserInteractionRealmProxyInterface
{
  public abstract Boolean realmGet$active();

  public abstract String realmGet$commentHTML();

  public abstract String realmGet$commentMarkdown();

  public abstract Boolean realmGet$edited();

  /**
   * The field itself is named getUser, which is why its accessors read realmGet$getUser and
   * realmSet$getUser.
   */
  public abstract GetUserRealm realmGet$getUser();

  public abstract String realmGet$id();

  public abstract String realmGet$interactionType();

  public abstract String realmGet$parentId();

  public abstract String realmGet$resourceId();

  public abstract String realmGet$resourceSubType();

  public abstract String realmGet$resourceType();

  public abstract String realmGet$userId();

  public abstract String realmGet$uuid();

  public abstract void realmSet$active(Boolean value);

  public abstract void realmSet$commentHTML(String value);

  public abstract void realmSet$commentMarkdown(String value);

  public abstract void realmSet$edited(Boolean value);

  public abstract void realmSet$getUser(GetUserRealm value);

  public abstract void realmSet$id(String value);

  public abstract void realmSet$interactionType(String value);

  public abstract void realmSet$parentId(String value);

  public abstract void realmSet$resourceId(String value);

  public abstract void realmSet$resourceSubType(String value);

  public abstract void realmSet$resourceType(String value);

  public abstract void realmSet$userId(String value);

  public abstract void realmSet$uuid(String value);
}
