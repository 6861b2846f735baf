/*
 * Lists the info screens: how to play, credits, terms, contact and licenses. Each button opens
 * OptionsDetailsActivity with a "type" extra that picks its content. Background music is tracked
 * with three flags. backPressed covers returning to the previous screen, intentOccured covers
 * opening a detail screen, and appWentBackground covers any other pause. onPause stops the service
 * only when neither back nor navigation explains the pause, and onResume restarts it only after
 * such a background pause, using the mute preference read at that moment.
 */
package com.lorderex.trickyletters;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

public class OptionsActivity extends Activity {

    ImageView               bgImageView;
    ImageButton             credits, termsAndCondtions, backButton, contactUs, howToPlay;
    Button                  licenses;

    SharedPreferences.Editor 	editor;
    SharedPreferences 			preferences;
    
    /**
     * Start and stop both use this one intent, so they address the same service.
     */
    Intent svc;

    /**
     * bgMusicMuted stays false until onResume reads the preference. onResume always runs before
     * any onPause, so onPause sees the stored value.
     */
    boolean bgMusicMuted 	    = false, backPressed = false;
    /**
     * Set only by a pause that came from neither back nor a detail screen. It tells onResume that
     * the music was stopped and must be restarted.
     */
    boolean appWentBackground   = false;
    boolean intentOccured       = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_options);

        preferences 	= getSharedPreferences(getResources().getString(R.string.SHARED_PREFRENCE_NAME), Context.MODE_PRIVATE);
        editor 			= getSharedPreferences(getResources().getString(R.string.SHARED_PREFRENCE_NAME), Context.MODE_PRIVATE).edit();
        svc				= new Intent(this, BackgroundSoundService.class);
        
        bgImageView 		= findViewById(R.id.bgImageView);

        howToPlay 			= findViewById(R.id.howToPlay);
        credits 			= findViewById(R.id.credits);
        termsAndCondtions 	= findViewById(R.id.termsAndConditions);
        contactUs			= findViewById(R.id.contactUs);
        licenses			= findViewById(R.id.thirdpartynotice);
        backButton 			= findViewById(R.id.backButtonImageButton);

        howToPlay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OptionsActivity.this, OptionsDetailsActivity.class);
                // OptionsDetailsActivity compares this value case-insensitively against the five
                // names used here. Any other value leaves that screen with its layout defaults.
                intent.putExtra("type", "howToPlay");
                startActivity(intent);
                // The detail screen handles music itself, so this flag stops onPause here from
                // stopping the service while moving to it.
                intentOccured = true;
            }
        });

        credits.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OptionsActivity.this, OptionsDetailsActivity.class);
                intent.putExtra("type", "credits");
                startActivity(intent);
                intentOccured = true;
            }
        });

        termsAndCondtions.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OptionsActivity.this, OptionsDetailsActivity.class);
                intent.putExtra("type", "termsAndConditions");
                startActivity(intent);
                intentOccured = true;
            }
        });

        contactUs.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OptionsActivity.this, OptionsDetailsActivity.class);
                intent.putExtra("type", "contactUs");
                startActivity(intent);
                intentOccured = true;

            }
        });

        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Routing through onBackPressed sets backPressed exactly as a hardware back press
                // does.
                onBackPressed();
            }
        });

        licenses.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OptionsActivity.this, OptionsDetailsActivity.class);
                intent.putExtra("type", "licenses");
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                    // On API 21 and above the screen opens with a scene transition; older versions
                    // get a plain start.
                    startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(OptionsActivity.this).toBundle());
                } else{
                    startActivity(intent);
                }
                intentOccured = true;
            }
        });

        Typeface agentRed = Typeface.createFromAsset(getAssets(), "font/agent_red_regular.ttf");
    }

    @Override
    public void onBackPressed() {
        // This is set before super because finishing triggers onPause, which must see the flag so
        // the music is not stopped when returning to the menu.
        backPressed = true;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {

        // Example: a Home press leaves backPressed and intentOccured false, so the service stops
        // and appWentBackground is set below.
        if(!bgMusicMuted && !backPressed && !intentOccured) {
            stopService(svc);
        }

        // This flag does not depend on mute, so onResume can decide again from the fresh
        // preference value.
        if(!backPressed && !intentOccured) {
            appWentBackground = true;
        }

        super.onPause();
    }

    @Override
    protected void onResume() {

        bgMusicMuted = preferences.getBoolean("bgMusicMuted", false);

        if(!bgMusicMuted && appWentBackground) {
            startService(svc);
        }

        appWentBackground   = false;
        // Clearing intentOccured on every resume means only the pause right after a detail tap is
        // treated as navigation.
        intentOccured       = false;

        super.onResume();
    }
}
