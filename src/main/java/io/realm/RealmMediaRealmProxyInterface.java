package io.realm;

import com.braneza.android.model.ProfilePicRealm;

/**
 * Get and set pairs for each stored field of RealmMedia, which the model implements on its own fields.
 */
public abstract interface RealmMediaRealmProxyInterface
{
  public abstract ProfilePicRealm realmGet$coverPhoto();

  public abstract ProfilePicRealm realmGet$profilePic();

  public abstract void realmSet$coverPhoto(ProfilePicRealm value);

  public abstract void realmSet$profilePic(ProfilePicRealm value);
}
