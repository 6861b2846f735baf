/*
 * Drives SettingsActivity under Robolectric and checks its volume seek bars, mute buttons and
 * navigation buttons through the shared preferences the activity writes and the icons it shows.
 * Setup gives the media player shadow an answer for any data source and opens the same preferences
 * file the activity uses. Each test then builds a fresh activity, seeding preferences first when
 * it must start from a stored state. Two helpers simulate releasing a seek bar and read which
 * drawable resource an image button shows.
 */
package com.lorderex.trickyletters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private SharedPreferences preferences;

    @Before
    public void answerForMedia() {
        // Any data source reports a 1000 ms duration and a 0 ms preparation delay, so the shadow
        // has media info for whatever the activity plays.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Opened by the same string resource name the activity uses, so the assertions read
        // exactly what it stored.
        preferences = RuntimeEnvironment.getApplication().getSharedPreferences(
                RuntimeEnvironment.getApplication().getString(R.string.SHARED_PREFRENCE_NAME), Context.MODE_PRIVATE);
    }

    private static void release(SeekBar bar, int progress) {
        // setProgress alone fires only onProgressChanged; onStopTrackingTouch is then called by
        // hand to mimic lifting the finger, which is when the tests expect values to be saved.
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private static int icon(ImageButton button) {
        // Returns the resource id the drawable was created from, so tests compare against
        // R.drawable constants rather than drawable objects.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void releasingTheBarsSavesThemAndRestartsTheMusic() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        release(settings.actionVolumeSeekBar, 45);
        release(settings.bgVolumeSeekBar, 60);
        assertEquals(45, preferences.getInt("actionvolume", -1));
        assertEquals(60, preferences.getInt("bgvolume", -1));
        // A non-zero background volume stores the mute flag as false, so the default of true here
        // would expose a missing write.
        assertFalse(preferences.getBoolean("bgMusicMuted", true));
        // Releasing the background bar is expected to both stop and start the music service, so
        // each queue must hold an intent.
        assertNotNull(shadowOf(settings).getNextStoppedService());
        assertNotNull(shadowOf(settings).getNextStartedService());
    }

    @Test
    public void iconsFollowTheBandsAndZeroIsStoredAsMuted() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        // Without a release only the icon changes; the checks pin the bands: 34 is low, 35 is
        // already medium and 70 is already high.
        settings.actionVolumeSeekBar.setProgress(34);
        assertEquals(R.drawable.speaker_icon_low, icon(settings.actionVolumeImageButton));
        settings.actionVolumeSeekBar.setProgress(35);
        assertEquals(R.drawable.speaker_icon_medium, icon(settings.actionVolumeImageButton));
        settings.actionVolumeSeekBar.setProgress(70);
        assertEquals(R.drawable.speaker_icon_high, icon(settings.actionVolumeImageButton));
        // Releasing at 0 stores that bar as muted and swaps in the muted icon.
        release(settings.actionVolumeSeekBar, 0);
        release(settings.bgVolumeSeekBar, 0);
        assertEquals(R.drawable.speaker_icon_muted, icon(settings.actionVolumeImageButton));
        assertEquals(R.drawable.bg_music_muted, icon(settings.bgMusicImageButton));
        assertTrue(preferences.getBoolean("actionMusicMuted", false));
        assertTrue(preferences.getBoolean("bgMusicMuted", false));
    }

    @Test
    public void muteButtonsToggleButDoNotUnmuteAtZero() {
        // commit writes synchronously, so action volume 0 and muted are stored before the activity
        // reads them while it is set up.
        preferences.edit().putInt("actionvolume", 0).putBoolean("actionMusicMuted", true).commit();
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        settings.bgMusicImageButton.performClick();
        assertTrue(preferences.getBoolean("bgMusicMuted", false));
        assertEquals(R.drawable.bg_music_muted, icon(settings.bgMusicImageButton));
        settings.bgMusicImageButton.performClick();
        assertFalse(preferences.getBoolean("bgMusicMuted", true));
        assertEquals(R.drawable.bg_music, icon(settings.bgMusicImageButton));
        // With action volume at 0, clicking the muted action button leaves it muted, while the
        // background button toggles both ways.
        settings.actionVolumeImageButton.performClick();
        assertTrue(preferences.getBoolean("actionMusicMuted", false));
        assertEquals(R.drawable.speaker_icon_muted, icon(settings.actionVolumeImageButton));
    }

    @Test
    public void fromGameplayShowsMainMenuThatClearsTheTaskAndPlayThatGoesBack() {
        SettingsActivity plain = Robolectric.setupActivity(SettingsActivity.class);
        // Without the FromGameplay extra the main menu button is hidden and back simply finishes
        // the activity.
        assertEquals(View.INVISIBLE, plain.mainMenu.getVisibility());
        plain.backButton.performClick();
        assertTrue(plain.isFinishing());

        Intent intent = new Intent().putExtra("FromGameplay", true);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, settings.playButton.getVisibility());
        settings.mainMenu.performClick();
        Intent menu = shadowOf(settings).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        // The flags must equal exactly NEW_TASK | CLEAR_TASK, so the menu replaces the whole task
        // instead of stacking on it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, menu.getFlags());
        // Play only finishes settings, returning to whatever activity lies beneath it.
        settings.playButton.performClick();
        assertTrue(settings.isFinishing());
    }
}
