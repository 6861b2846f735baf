/*
 * Starts the background sound service under Robolectric and checks the player it creates. The
 * player must be started and looping at the volume stored as a percentage under "bgvolume", and it
 * must reach the END state when the service is destroyed. The second test checks the 10 percent
 * default when no volume is stored.
 */
package com.lorderex.trickyletters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class BackgroundSoundServiceTest {

    @Before
    public void answerForMedia() {
        // ShadowMediaPlayer needs media info for each data source to prepare; here every source
        // reports 1000 ms with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void playsLoopingTrackAtStoredVolumeAndReleasesItOnStop() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(context.getString(R.string.SHARED_PREFRENCE_NAME), Context.MODE_PRIVATE)
                .edit().putInt("bgvolume", 40).commit();
        ServiceController<BackgroundSoundService> controller =
                Robolectric.buildService(BackgroundSoundService.class).create().startCommand(0, 1);
        ShadowMediaPlayer player = shadowOf(controller.get().player);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertTrue(controller.get().player.isLooping());
        // The stored 40 percent becomes a left-channel volume of 0.4.
        assertEquals(0.4f, player.getLeftVolume(), 0.001f);
        controller.destroy();
        // END is the state a MediaPlayer enters after release().
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void volumeIsTenWhenNoneIsStored() {
        BackgroundSoundService service = Robolectric.setupService(BackgroundSoundService.class);
        // No "bgvolume" is stored, so the default 10 percent gives 0.1.
        assertEquals(0.1f, shadowOf(service.player).getLeftVolume(), 0.001f);
    }
}
