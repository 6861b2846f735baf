/*
 * Runs the word game: startLevel picks a word from the level's pool, shuffles its letters for
 * display and starts the countdown. Then either the text watcher sees the word typed and calls
 * winLevel, or the countdown reaches zero and calls loseLevel. Both end in startLevel again,
 * except a win on the last level, which opens the success video. The countdown is one Runnable
 * posted to the main-thread handler at absolute uptime targets. onPause cancels it and onResume
 * reschedules it from the seconds left. The flags backPressed, intentOccured and appWentBackground
 * tell onPause and onResume whether the player left the app or only moved to another screen, so
 * background music stops and restarts only in the first case.
 */
package com.lorderex.trickyletters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

/**
 * The game. Each of the twenty levels deals a word from its pool with the letters shuffled, and
 * the player has 30 seconds to type it. Plays, wins, losses and some deals write the preference
 * keys that Achievements reads. It uses the same music rules as the options screen.
 */
public class MainActivity extends Activity {

    /**
     * Must equal WORDS.length: startLevel reads WORDS[level - 1], so valid levels run from 1 to
     * LEVELS, and winLevel treats level LEVELS as the last.
     */
    static final int LEVELS         = 20;
    /**
     * Full time for every deal; winLevel's fast-win check compares the remaining seconds against
     * 5.
     */
    static final int LEVEL_SECONDS  = 30;

    /**
     * One pool of words per level, level 1 first.
     */
    static final String[][] WORDS = {
            {"Cat", "Dog", "Sun"},
            {"Arrival", "Tree", "Moon"},
            {"Apple", "Chair", "Water"},
            {"Garden", "Pencil", "Summer"},
            {"Window", "Rabbit", "Forest"},
            {"Kitchen", "Blanket", "Thunder"},
            {"Treasure", "Mountain", "Elephant"},
            {"Umbrella", "Sandwich", "Daughter"},
            {"Butterfly", "Chocolate", "Adventure"},
            {"Lighthouse", "Friendship", "Helicopter"},
            {"Basketball", "Microphone", "Strawberry"},
            {"Pleasure", "Grandfather", "Playground"},
            {"Thunderstorm", "Watermelon", "Dictionary"},
            {"Imagination", "Refrigerator", "Photographer"},
            {"Championship", "Construction", "Announcement"},
            {"Entertainment", "Encyclopedia", "Neighbourhood"},
            {"Extraordinary", "Understanding", "Communication"},
            {"Congratulations", "Responsibility", "Transportation"},
            {"Misunderstanding", "Characteristics", "Accomplishment"},
            {"Incomprehensible", "Uncharacteristic", "Telecommunication"}};

    TextView        levelTextView, lettersTextView, timeTextView;
    EditText        answerEditText;
    ImageButton     settingsButton;

    /**
     * Editor on the same named file as preferences, so counts read through preferences include
     * everything earlier commits wrote.
     */
    SharedPreferences.Editor 	editor;
    SharedPreferences 			preferences;

    Intent svc;
    MediaPlayer tap_sound;
    /**
     * The no-argument Handler binds to the looper of the thread building the activity, the main
     * thread, so countdown ticks may touch views.
     */
    Handler handler = new Handler();
    Random random = new Random();

    int level = 1;
    int secondsLeft = LEVEL_SECONDS;
    String word;

    int actionVolume = 30;
    boolean actionMusicMuted = false;

    /**
     * backPressed and intentOccured mark moves to another screen of the app, so onPause leaves the
     * music on; appWentBackground records a real leave so onResume restarts it.
     */
    boolean bgMusicMuted 	    = false, backPressed = false;
    boolean appWentBackground   = false;
    boolean intentOccured       = false;

    /**
     * Absolute SystemClock.uptimeMillis target of the pending tick, the clock that postAtTime
     * uses.
     */
    long nextTick;

    /**
     * Ticks once a second while the screen is resumed; at zero the level is lost.
     */
    Runnable countdown = new Runnable() {
        @Override
        public void run() {
            // Decrements before showing: from 30 the first tick shows 29, and the thirtieth shows
            // 0 and ends the level.
            secondsLeft--;
            timeTextView.setText(String.valueOf(secondsLeft));
            if (secondsLeft > 0) {
                // Steps from the previous target, not from now, so a late run does not push later
                // ticks back.
                nextTick += 1000;
                handler.postAtTime(this, nextTick);
            } else {
                // No repost here; loseLevel calls startLevel, whose runCountdown schedules the
                // next tick.
                loseLevel();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        preferences 	= getSharedPreferences(getResources().getString(R.string.SHARED_PREFRENCE_NAME), Context.MODE_PRIVATE);
        editor 			= getSharedPreferences(getResources().getString(R.string.SHARED_PREFRENCE_NAME), Context.MODE_PRIVATE).edit();
        svc				= new Intent(this, BackgroundSoundService.class);

        levelTextView       = findViewById(R.id.levelTextView);
        lettersTextView     = findViewById(R.id.lettersTextView);
        timeTextView        = findViewById(R.id.timeTextView);
        answerEditText      = findViewById(R.id.answerEditText);
        settingsButton      = findViewById(R.id.settingsButton);

        // One player for the whole game; each keystroke rewinds it with seekTo(0) rather than
        // creating a new one.
        tap_sound = MediaPlayer.create(MainActivity.this, R.raw.water_drop);

        // Every creation of the game screen counts as one play.
        int plays = preferences.getInt("plays", 0) + 1;
        editor.putInt("plays", plays);
        // Exact equality, so each milestone flag is written only on the one play that reaches that
        // count.
        if (plays == 25) {
            editor.putBoolean("newcomer", true);
        } else if (plays == 100) {
            editor.putBoolean("illbeback", true);
        } else if (plays == 500) {
            editor.putBoolean("thelegend", true);
        }
        editor.commit();

        answerEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A typed letter plays the tap sound at the volume set in settings.
                if (count > before && !actionMusicMuted) {
                    // The stored volume is a percentage, and MediaPlayer wants 0 to 1: the default
                    // 30 becomes 0.3f on both channels.
                    tap_sound.setVolume(actionVolume / 100f, actionVolume / 100f);
                    tap_sound.seekTo(0);
                    tap_sound.start();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // equalsIgnoreCase lets "cat" win "Cat". winLevel's next deal clears the field
                // from inside this callback. That re-enters the watcher with empty text, which
                // never matches a word, so it does not loop.
                if (s.toString().equalsIgnoreCase(word)) {
                    winLevel();
                }
            }
        });

        settingsButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                intent.putExtra("FromGameplay", true);
                startActivity(intent);
                // Set after startActivity so the onPause that follows keeps the music; onResume
                // clears it again.
                intentOccured = true;
            }
        });

        // Runs before the first onResume, which calls runCountdown again; removeCallbacks there
        // keeps only one tick pending.
        startLevel(1);
    }

    /**
     * Deals a new word for the level and starts its countdown from the full time.
     */
    void startLevel(int newLevel) {
        level = newLevel;
        // A level outside 1 to LEVELS throws ArrayIndexOutOfBoundsException here.
        String[] pool = WORDS[level - 1];
        word = pool[random.nextInt(pool.length)];

        // These flags depend on which word of the pool was dealt, not on the outcome, so a deal
        // alone earns them.
        if (level == 2 && word.equals("Arrival")) {
            editor.putBoolean("metalfinder", true).commit();
        } else if (level == 7 && word.equals("Treasure")) {
            editor.putBoolean("SherlockHolmes", true).commit();
        } else if (level == 12 && word.equals("Pleasure")) {
            editor.putBoolean("Jealouspartner", true).commit();
        }

        // Reshuffled until the letters no longer spell the word.
        char[] letters = word.toUpperCase().toCharArray();
        String shuffled;
        do {
            // Fisher–Yates shuffle over the uppercased letters; a retry reshuffles the previous
            // order. Every word in WORDS has at least two different letters, so some order differs
            // from the word.
            for (int i = letters.length - 1; i > 0; i--) {
                int j = random.nextInt(i + 1);
                char letter = letters[i];
                letters[i] = letters[j];
                letters[j] = letter;
            }
            shuffled = new String(letters);
        } while (shuffled.equalsIgnoreCase(word));

        levelTextView.setText("Level " + level);
        lettersTextView.setText(shuffled);
        secondsLeft = LEVEL_SECONDS;
        timeTextView.setText(String.valueOf(secondsLeft));
        // Fires the text watcher with empty text, which neither plays the tap sound nor matches
        // the word.
        answerEditText.setText("");

        runCountdown();
    }

    /**
     * Schedules the next tick one second from now; later ticks keep to whole seconds from it.
     */
    void runCountdown() {
        // Removing first keeps one tick pending even when a deal follows a win mid-countdown or a
        // resume.
        handler.removeCallbacks(countdown);
        nextTick = SystemClock.uptimeMillis() + 1000;
        handler.postAtTime(countdown, nextTick);
    }

    /**
     * Writes the level's achievement flags, then deals the next level or, after the last, opens
     * the success screen.
     */
    void winLevel() {
        if (level == 5) {
            editor.putBoolean("Typingbaby", true);
        } else if (level == 12) {
            editor.putBoolean("Typingpro", true);
        } else if (level == 20) {
            editor.putBoolean("Typingking", true);
        }

        // Strictly more than 5: a win with 6 seconds left counts as fast, one with 5 does not.
        if (secondsLeft > 5) {
            if (level == 10) {
                editor.putBoolean("Lightning", true);
            } else if (level == 15) {
                editor.putBoolean("Speedster", true);
            } else if (level == 20) {
                editor.putBoolean("Godofspeed", true);
            }
        }
        editor.commit();

        if (level < LEVELS) {
            startLevel(level + 1);
        } else {
            // Last level won: the success video gets isSuccess and this screen finishes; the
            // pending tick is removed by onPause as the screen goes away.
            Intent intent = new Intent(MainActivity.this, LaunchActivity.class);
            intent.putExtra("isSuccess", true);
            startActivity(intent);
            intentOccured = true;
            finish();
        }
    }

    /**
     * Counts the loss for this level, then deals the same level again.
     */
    void loseLevel() {
        // One counter per level under keys such as "losses10", so losing level 10 never affects
        // level 20's count.
        int losses = preferences.getInt("losses" + level, 0) + 1;
        editor.putInt("losses" + level, losses);
        // Level 1 sets its flag on any loss; levels 10 and 20 only on exactly the 15th and 20th
        // loss.
        if (level == 1) {
            editor.putBoolean("hahaha", true);
        } else if (level == 10 && losses == 15) {
            editor.putBoolean("coincidence", true);
        } else if (level == 20 && losses == 20) {
            editor.putBoolean("wellthissucks", true);
        }
        editor.commit();

        Toast.makeText(this, "Time is up!", Toast.LENGTH_SHORT).show();
        // Same level, new deal and full time; the loss count is already committed.
        startLevel(level);
    }

    @Override
    public void onBackPressed() {
        // The menu finished itself when Play was pressed, so a new one is opened.
        backPressed = true;
        startActivity(new Intent(MainActivity.this, MenuActivity.class));
        // backPressed is set before super.onBackPressed finishes the activity, so the onPause that
        // follows keeps the music playing.
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Only the pending tick is cancelled; secondsLeft keeps its value for onResume.
        handler.removeCallbacks(countdown);

        // Music stops only when the player leaves the app itself, and only if it was playing at
        // all.
        if(!bgMusicMuted && !backPressed && !intentOccured) {
            stopService(svc);
        }

        // Recorded whether or not music is muted, but onResume acts on it only when music is on.
        if(!backPressed && !intentOccured) {
            appWentBackground = true;
        }

        super.onPause();
    }

    @Override
    protected void onResume() {

        // Settings may have changed these while the game was hidden.
        actionVolume        = preferences.getInt("actionvolume", 30);
        actionMusicMuted    = preferences.getBoolean("actionMusicMuted", false);
        bgMusicMuted        = preferences.getBoolean("bgMusicMuted", false);

        // The first resume after onCreate has appWentBackground false, so the service is not
        // started here.
        if(!bgMusicMuted && appWentBackground) {
            startService(svc);
        }

        // Cleared so the next pause judges afresh; backPressed stays set because the activity is
        // already finishing.
        appWentBackground   = false;
        intentOccured       = false;

        // Goes on from the seconds left when the game was paused.
        runCountdown();

        super.onResume();
    }
}
