/*
 * Shows the fullscreen start menu, fades its layout in, and sends button taps to the settings,
 * game, achievements and options screens. It also keeps background music running by starting and
 * stopping BackgroundSoundService. onResume starts the service unless music is muted in shared
 * preferences or the menu is coming back from a screen it opened itself. onPause stops it under
 * the same conditions. The intentOccured flag makes this work: each navigation tap sets it and
 * onResume clears it, so music carries on across in-app screens but stops when the app leaves the
 * foreground. When Functions reports no headset, the music stream is set to full volume at
 * creation.
 */
package com.lorderex.trickyletters;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;

public class MenuActivity extends Activity {
    ImageButton 	settingsButton, playButton, questionButton;
    ImageView 		bgImageView;
    ImageButton		trophyButton;

    SharedPreferences.Editor 	editor;
    SharedPreferences 			preferences;

    Intent svc;

    int[] bgImages = {R.drawable.backg2};

    /**
     * Cached copy of the "bgMusicMuted" preference. It is refreshed in onCreate and onResume, and
     * onPause reads it.
     */
    boolean bgMusicMuted 	= false;
    /**
     * True from a navigation tap until the next onResume. While set, onPause skips stopping the
     * service and onResume skips starting it.
     */
    boolean intentOccured 	= false;

    private AudioManager mAudioManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, or Android throws,
        // so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_menu);

        // Both fields open the same private preferences file, so writes through editor land in the
        // store that preferences reads.
        preferences 	= getSharedPreferences(getResources().getString(R.string.SHARED_PREFRENCE_NAME), Context.MODE_PRIVATE);
        editor 			= getSharedPreferences(getResources().getString(R.string.SHARED_PREFRENCE_NAME), Context.MODE_PRIVATE).edit();
        svc				=	new Intent(this, BackgroundSoundService.class);

        RelativeLayout 	relativeLayout 	= findViewById(R.id.menuLayout);
        // Fades the whole menu from 30% opacity to fully opaque over 1000 ms.
        AlphaAnimation 	alpha 			= new AlphaAnimation(0.3f, 1);
        alpha.setDuration(1000);
        relativeLayout.startAnimation(alpha);

        settingsButton 		= findViewById(R.id.settingImagebutton);
        questionButton 		= findViewById(R.id.questionImageButton);
        playButton 			= findViewById(R.id.playButton);
        trophyButton 		= findViewById(R.id.championImageButton);
        bgImageView 		= findViewById(R.id.backgroundImageView);

        settingsButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MenuActivity.this, SettingsActivity.class);
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                    startActivity(intent);
                } else{
                    startActivity(intent);
                }

                // Settings opens on top of the menu, so the flag keeps the next onPause from
                // stopping the music.
                intentOccured = true;
            }
        });

        playButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MenuActivity.this, MainActivity.class);
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                    startActivity(intent);
                } else{
                    startActivity(intent);
                }
                // This must be set before finish(), because finishing triggers onPause, and the
                // flag keeps the music playing into the game screen.
                intentOccured = true;

                // The menu is removed from the back stack, so leaving the game does not return
                // here.
                MenuActivity.this.finish();
            }
        });

        trophyButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MenuActivity.this, Achievements.class);
                startActivity(intent);
                intentOccured = true;
            }
        });

        questionButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MenuActivity.this, OptionsActivity.class);
                startActivity(intent);
                // Passing 0 for both resources turns off the window transition animation.
                MenuActivity.this.overridePendingTransition(0,0);
                intentOccured = true;
            }
        });

        bgMusicMuted = preferences.getBoolean("bgMusicMuted", false);

        // With no headset, the music stream is raised to its maximum.
        // FLAG_REMOVE_SOUND_AND_VIBRATE keeps the volume change from playing any feedback sound.
        if(!(new Functions().isHeadsetOn(getApplicationContext()))) {
            mAudioManager = (AudioManager) getSystemService(this.AUDIO_SERVICE);
            int mgStreamMusicMaxValue = mAudioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mgStreamMusicMaxValue,
                    AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        }
        
        Typeface agentRed = Typeface.createFromAsset(getAssets(), "font/agent_red_regular.ttf");
    }

    /**
     * Returns a value from 0 to bound inclusive; for example, bound 3 gives 0, 1, 2 or 3. A
     * negative bound makes nextInt throw IllegalArgumentException, and so does Integer.MAX_VALUE,
     * because bound + 1 overflows to a negative value.
     */
    int getRandomNumber(int bound) {
        Random rand = new Random();
        return rand.nextInt(bound + 1);
    }

    /**
     * After a 5000 ms delay, scaleXBy adds 1.3 to the current scale, so the button grows from 1.0
     * to 2.3 over 400 ms. The end listener then snaps it back to 1.0.
     */
    void rotateButtonRight() {

        playButton.animate().scaleXBy(1.3f).scaleYBy(1.3f)
                .setDuration(400 ).setStartDelay(5000)
                .setListener(new AnimatorListener() {


                    @Override
                    public void onAnimationStart(Animator arg0) {
                        
                    }

                    @Override
                    public void onAnimationRepeat(Animator arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animator arg0) {
                        playButton.setScaleX(1.0f);
                        playButton.setScaleY(1.0f);
                    }

                    @Override
                    public void onAnimationCancel(Animator arg0) {
                    }
                });
    }

    void rotateButtonLeft() {

        // Adds 1.0 to the scale at once, taking it from 1.0 to 2.0 with nothing to reset it.
        // Settings on a view's animator carry over to later animations, so this call replaces the
        // reset listener but keeps any 5000 ms start delay set earlier.
        playButton.animate().scaleXBy(1.0f).scaleYBy(1.0f)
                .setDuration(0)
                .setListener(new AnimatorListener() {


                    @Override
                    public void onAnimationStart(Animator arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animator arg0) {
                    }

                    @Override
                    public void onAnimationCancel(Animator arg0) {
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // No flag is set, so the onPause that follows finishing stops the music unless it is
        // muted.
        finish();
    }

    @Override
    protected void onPause() {
        // This runs only when the pause was not caused by the menu's own navigation, such as a
        // Home press; in that case the service is stopped.
        if(!bgMusicMuted && !intentOccured) {
            stopService(svc);
        }

        super.onPause();
    }

    @Override
    protected void onResume() {

        bgMusicMuted = preferences.getBoolean("bgMusicMuted", false);

        // This restarts music after the app returns from the background. After returning from a
        // screen this menu opened, the service was never stopped, so it is not started again.
        if(!bgMusicMuted && !intentOccured) {
            startService(svc);
        }

        // Clearing the flag here lets the next pause that is not navigation stop the music.
        if(intentOccured) intentOccured = false;

        super.onResume();
    }
}
