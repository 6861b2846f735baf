/*
 * Plays one looping music resource as a started service. onCreate builds the player and sets its
 * volume from the stored bgvolume percentage, onStartCommand starts playback, and onDestroy stops
 * and releases the player. Binding returns null.
 */
package com.lorderex.trickyletters;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.IBinder;

public class BackgroundSoundService extends Service {

    private static final String TAG = null;
    MediaPlayer player;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    @Override
    public IBinder onBind(Intent arg0)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        player = MediaPlayer.create(this, R.raw.bensound);
        player.setLooping(true); // Set looping
        preferences = getSharedPreferences(getResources().getString(R.string.SHARED_PREFRENCE_NAME), Context.MODE_PRIVATE);
        editor = getSharedPreferences(getResources().getString(R.string.SHARED_PREFRENCE_NAME), Context.MODE_PRIVATE).edit();
        // Set sound volume according to the value saved in shared preferences
        int bgVolume = 10;
        if(preferences.contains("bgvolume"))
            bgVolume = preferences.getInt("bgvolume", 30);
        player.setVolume((float) bgVolume/100,(float) bgVolume/100);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Called on every start command; the player is built only once in onCreate, so repeated
        // startService calls reuse it.
        player.start();
        // START_STICKY lets the system recreate the service after killing it.
        return START_STICKY;
    }

    @Override
    public void onStart(Intent intent, int startId) {
    }

    public void onStop() {
        player.stop();
        player.release();
    }
    public void onPause() {
        player.stop();
        player.release();
    }

    @Override
    public void onDestroy() {
        // After release the player must not be used again; a new service instance creates a fresh
        // one in onCreate.
        player.stop();
        player.release();
    }

    @Override
    public void onLowMemory() {

    }
    public IBinder onUnBind(Intent arg0) {
        return null;
    }

}
