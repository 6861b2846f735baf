/*
 * Drives the game screen under Robolectric, advancing the main looper's clock to run countdown
 * ticks. The tests cover dealing and winning, the achievement flags for plays, deals, wins and
 * losses, and the countdown surviving a trip to settings without stopping music. They also cover a
 * muted tap sound, the back button and the final win. Flags are checked in the same shared
 * preference file the activity writes.
 */
package com.lorderex.trickyletters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private SharedPreferences preferences;

    @Before
    public void answerForMedia() {
        // The tap sound is built with MediaPlayer.create, which under Robolectric needs media info
        // to reach the prepared state.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        preferences = RuntimeEnvironment.getApplication().getSharedPreferences(
                RuntimeEnvironment.getApplication().getString(R.string.SHARED_PREFRENCE_NAME), Context.MODE_PRIVATE);
    }

    private static void waitSeconds(int seconds) {
        // idleFor advances the main looper's clock and runs every task that falls due, so waiting
        // n seconds runs n countdown ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Types the dealt word after the given seconds in the given level. */
    private static void win(MainActivity game, int level, int seconds) {
        // startLevel resets the time to 30, so after the wait secondsLeft is 30 minus seconds.
        game.startLevel(level);
        waitSeconds(seconds);
        // Lowercase input still wins because the activity compares ignoring case.
        game.answerEditText.setText(game.word.toLowerCase());
    }

    @Test
    public void typingTheDealtWordWinsLevelOneAndDealsLevelTwo() {
        MainActivity game = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Level 1", game.levelTextView.getText().toString());
        assertEquals("30", game.timeTextView.getText().toString());
        char[] shown = game.lettersTextView.getText().toString().toCharArray();
        char[] dealt = game.word.toUpperCase().toCharArray();
        // The shown letters are never the word itself, yet sorted they are the same letters.
        assertNotEquals(new String(dealt), new String(shown));
        Arrays.sort(shown);
        Arrays.sort(dealt);
        assertEquals(new String(dealt), new String(shown));

        game.answerEditText.setText(game.word);
        // Typing into the field starts the tap sound at the default volume of 30 percent.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(game.tap_sound).getState());
        assertEquals(0.3f, shadowOf(game.tap_sound).getLeftVolume(), 0.001f);
        assertEquals("Level 2", game.levelTextView.getText().toString());
        assertTrue(Arrays.asList(MainActivity.WORDS[1]).contains(game.word));
        // The win dealt level 2, and startLevel cleared the field.
        assertEquals("", game.answerEditText.getText().toString());
    }

    @Test
    public void winsSetTheirAchievementsFastOnesOnlyWithMoreThanFiveSecondsLeft() {
        MainActivity game = Robolectric.setupActivity(MainActivity.class);
        win(game, 5, 0);
        assertTrue(preferences.contains("Typingbaby"));
        // After 25 seconds, 5 remain, which is not more than 5, so no Lightning; after 24 seconds,
        // 6 remain and it is set.
        win(game, 10, 25);
        assertFalse(preferences.contains("Lightning"));
        win(game, 10, 24);
        assertTrue(preferences.contains("Lightning"));
        // Typingpro belongs to level 12 only, so the level 10 wins leave it unset.
        assertFalse(preferences.contains("Typingpro"));
    }

    @Test
    public void playsAndDealsSetTheirAchievements() {
        // Stored 24 becomes 25 in onCreate, exactly the newcomer milestone.
        preferences.edit().putInt("plays", 24).commit();
        MainActivity game = Robolectric.setupActivity(MainActivity.class);
        assertTrue(preferences.contains("newcomer"));
        assertFalse(preferences.contains("metalfinder"));
        // Each deal of level 2 picks "Arrival" with chance 1 in 3, so 200 redeals practically
        // always reach it.
        for (int i = 0; i < 200 && !game.word.equals("Arrival"); i++) {
            game.startLevel(2);
        }
        assertTrue(preferences.contains("metalfinder"));
        assertFalse(preferences.contains("illbeback"));
    }

    @Test
    public void lossCountsForItsLevelAndRestartsIt() {
        // Stored 13: the first timeout makes 14, which sets nothing, and the second makes 15,
        // which sets coincidence.
        preferences.edit().putInt("losses10", 13).commit();
        MainActivity game = Robolectric.setupActivity(MainActivity.class);
        game.startLevel(10);
        // The thirtieth tick reaches 0, loses the level and redeals it with the full 30 seconds.
        waitSeconds(30);
        assertEquals("Time is up!", ShadowToast.getTextOfLatestToast());
        assertEquals(10, game.level);
        assertEquals(30, game.secondsLeft);
        assertFalse(preferences.contains("coincidence"));
        waitSeconds(30);
        assertTrue(preferences.contains("coincidence"));
        assertFalse(preferences.contains("hahaha"));
        // Level 1 sets hahaha on any loss, without a count threshold.
        game.startLevel(1);
        waitSeconds(30);
        assertTrue(preferences.contains("hahaha"));
    }

    @Test
    public void settingsKeepTheCountdownAndTheMusic() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity game = controller.get();
        // Ten ticks leave 20 seconds before settings is opened.
        waitSeconds(10);
        game.settingsButton.performClick();
        Intent settings = shadowOf(game).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertTrue(settings.getBooleanExtra("FromGameplay", false));
        // Pausing removes the pending tick, so the 10 seconds waited here do not count down.
        controller.pause();
        waitSeconds(10);
        controller.resume();
        assertEquals(20, game.secondsLeft);
        waitSeconds(1);
        assertEquals("19", game.timeTextView.getText().toString());
        // The settings click set intentOccured, so the pause did not stop the music service.
        assertNull(shadowOf(game).getNextStoppedService());
    }

    @Test
    public void tapSoundMutedInSettingsIsSilent() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Written after setup, so only the pause and resume that follow make the activity reread
        // it.
        preferences.edit().putBoolean("actionMusicMuted", true).commit();
        controller.pause().resume();
        controller.get().answerEditText.setText("x");
        // PREPARED rather than STARTED shows the keystroke did not play the sound.
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(controller.get().tap_sound).getState());
    }

    @Test
    public void backOpensANewMenu() {
        MainActivity game = Robolectric.setupActivity(MainActivity.class);
        game.onBackPressed();
        assertEquals(MenuActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());
    }

    @Test
    public void winningLevelTwentyStartsTheSuccessVideo() {
        MainActivity game = Robolectric.setupActivity(MainActivity.class);
        // One second in, 29 remain, more than 5, so the last level earns Godofspeed along with
        // Typingking.
        win(game, 20, 1);
        assertTrue(preferences.contains("Typingking"));
        assertTrue(preferences.contains("Godofspeed"));
        Intent success = shadowOf(game).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), success.getComponent().getClassName());
        assertTrue(success.getBooleanExtra("isSuccess", false));
        assertTrue(game.isFinishing());
    }
}
