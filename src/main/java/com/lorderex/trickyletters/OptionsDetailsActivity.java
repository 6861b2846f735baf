/*
 * Shows one info page chosen by the "type" string extra. Each matching type sets the text and,
 * except licenses, the background and title images. For contact, a hidden text view is shown
 * briefly, then faded out and hidden again. Any pause not caused by back counts as going to the
 * background and stops the music service unless muted. onResume restarts the service after such a
 * pause.
 */
package com.lorderex.trickyletters;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class OptionsDetailsActivity extends Activity {

    TextView                detailTextView, secretTextView;

    ImageButton             backButton;
    ImageView               bgImageView, titleImageView;

    SharedPreferences.Editor 	editor;
    SharedPreferences 			preferences;
    
    Intent svc;

    boolean bgMusicMuted 	    = false;
    boolean backPressed 	    = false;
    boolean appWentBackground   = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_options_details);

        detailTextView      = findViewById(R.id.textView);
        // ScrollingMovementMethod lets the TextView scroll long text by itself, with no enclosing
        // ScrollView.
        detailTextView.setMovementMethod(new ScrollingMovementMethod());
        secretTextView      = findViewById(R.id.secretTextView);
        bgImageView         = findViewById(R.id.bgImageView);
        titleImageView      = findViewById(R.id.titleiv);

        preferences 	= getSharedPreferences(getResources().getString(R.string.SHARED_PREFRENCE_NAME), Context.MODE_PRIVATE);
        editor 			= getSharedPreferences(getResources().getString(R.string.SHARED_PREFRENCE_NAME), Context.MODE_PRIVATE).edit();
        svc				= new Intent(this, BackgroundSoundService.class);

        Intent intent = getIntent();
        // The caller must supply "type". A missing extra gives null, and the first
        // equalsIgnoreCase call then throws NullPointerException.
        String type = intent.getStringExtra("type");

        // Matching ignores case, so "HOWTOPLAY" also matches. A value that matches no branch
        // leaves the layout's default text and images.
        if(type.equalsIgnoreCase("howToPlay")) {
            detailTextView.setText(R.string.how_to_play);
            bgImageView.setImageResource(R.drawable.how_to_play_bg);
            titleImageView.setImageResource(R.drawable.how_to_play_text);

        } else if(type.equalsIgnoreCase("credits")) {
            detailTextView.setText(R.string.credits);
            bgImageView.setImageResource(R.drawable.credits_bg);
            titleImageView.setImageResource(R.drawable.credits_text);
            // setTextSize(float) uses scaled pixels, so this is 30sp. Only credits and contact
            // enlarge the text.
            detailTextView.setTextSize(30);

        } else if(type.equalsIgnoreCase("termsAndConditions")) {
            detailTextView.setText(R.string.terms_and_conditions);
            bgImageView.setImageResource(R.drawable.t_and_c_bg);
            titleImageView.setImageResource(R.drawable.t_and_c_text);

        }else if(type.equalsIgnoreCase("contactUs")) {
            detailTextView.setText(R.string.contact_us);
            secretTextView.setVisibility(View.VISIBLE);
            bgImageView.setImageResource(R.drawable.contact_us_bg);
            titleImageView.setImageResource(R.drawable.contact_us_text);
            detailTextView.setTextSize(30);

            // The delay is 5000 - 3000 = 2000 ms, followed by a 1000 ms fade to alpha 0, so the
            // text is gone about 3 seconds after the page opens. On end the view becomes
            // INVISIBLE, not GONE, so it keeps its layout space.
            secretTextView.animate().alpha(0).setDuration(1000).setStartDelay(5000-3000).setListener(new AnimatorListener() {
                @Override
                public void onAnimationStart(Animator arg0) {
                }

                @Override
                public void onAnimationRepeat(Animator arg0) {
                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    secretTextView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator arg0) {
                }
            });

        }else if(type.equalsIgnoreCase("licenses")) {
            // Licenses only changes the text; the background and title keep their layout defaults.
            detailTextView.setText(R.string.licenses);
        }

        backButton 			= findViewById(R.id.backButtonImageButton);

        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // This value is read again in onResume, so a mute change made elsewhere is picked up on
        // every return.
        bgMusicMuted = preferences.getBoolean("bgMusicMuted", false);
    }

    @Override
    public void onBackPressed() {
        // This is set before super so that the onPause caused by finishing sees it and does not
        // stop the music.
        backPressed = true;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {

        // Any pause not caused by back, such as a Home press, counts as going to the background.
        if(!backPressed) {
            appWentBackground = true;
        }

        // Example: Home with music not muted stops the service; pressing back leaves
        // appWentBackground false, so music keeps playing into the options screen.
        if(!bgMusicMuted && appWentBackground) {
            stopService(svc);
        }

        super.onPause();
    }

    @Override
    protected void onResume() {

        bgMusicMuted = preferences.getBoolean("bgMusicMuted", false);

        if(!bgMusicMuted &&  appWentBackground) {
            startService(svc);
        }

        // This is reset on each resume so the next back-driven pause does not stop the music.
        appWentBackground = false;

        super.onResume();
    }
}
