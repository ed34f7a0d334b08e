/*
 * Plays the bundled azan sound as a started, unbound service: the player is made once in onCreate,
 * started on each start command and freed in onDestroy.
 */
package com.braneza.android.services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.braneza.android.R;
import com.braneza.android.utils.PreferencesManager;

public class AzanTimingService extends Service {
  SharedPreferences mPreferences;
  String mUserSects;
  MediaPlayer mMediaPlayer;
  
  /**
   * Returning null means clients can only start this service, not bind to it.
   */
  @Nullable @Override public IBinder onBind(Intent intent) {
    return null;
  }
  
  @Override public void onCreate() {
    super.onCreate();
    if (mPreferences != null)
      mUserSects = mPreferences.getString(PreferencesManager.PrefKey.USER_SECT, "");
  
    mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.azan);
  }
  
  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    // Every start request reuses the one player built in onCreate.
    mMediaPlayer.start();
    return super.onStartCommand(intent, flags, startId);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Frees the player's native resources; the player must not be used after this.
    mMediaPlayer.release();
  
  }
  
  
}
