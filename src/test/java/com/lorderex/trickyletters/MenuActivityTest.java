/*
 * Checks the menu screen. Each button opens its screen and Play also finishes the menu. The music
 * service starts on setup, survives a move to another screen and stops on a plain pause. The music
 * stream is raised to maximum only when no headset is connected.
 */
package com.lorderex.trickyletters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.AudioDeviceInfoBuilder;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    private static void assertOpened(MenuActivity menu, Class<?> screen) {
        // getNextStartedActivity takes intents off the shadow's queue in order, so each check sees
        // the intent from the click just made.
        assertEquals(screen.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachButtonOpensItsScreen() {
        MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
        menu.settingsButton.performClick();
        assertOpened(menu, SettingsActivity.class);
        menu.trophyButton.performClick();
        assertOpened(menu, Achievements.class);
        menu.questionButton.performClick();
        assertOpened(menu, OptionsActivity.class);
        menu.playButton.performClick();
        assertOpened(menu, MainActivity.class);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void musicStopsOnLeavingTheAppNotOnInAppMoves() {
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup();
        MenuActivity menu = controller.get();
        // Setting up the menu starts the background music service.
        assertNotNull(shadowOf(menu).getNextStartedService());
        menu.settingsButton.performClick();
        // After an in-app move, pausing and resuming neither stops nor starts the service.
        controller.pause().resume();
        assertNull(shadowOf(menu).getNextStoppedService());
        assertNull(shadowOf(menu).getNextStartedService());
        // A pause with no in-app move counts as leaving the app and stops the music.
        controller.pause();
        assertNotNull(shadowOf(menu).getNextStoppedService());
    }

    @Test
    public void musicStreamIsSetToMaximumOnlyWithoutHeadset() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        shadowOf(audio).setOutputDevices(Collections.singletonList(
                AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build()));
        // Volume 1 is set first so that any change made by the menu shows up.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        Robolectric.setupActivity(MenuActivity.class);
        // With a wired headset connected the menu leaves the stream volume alone.
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        shadowOf(audio).setOutputDevices(Collections.emptyList());
        Robolectric.setupActivity(MenuActivity.class);
        // With no output devices there is no headset, so the menu raises the stream to its
        // maximum.
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
