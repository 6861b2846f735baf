/*
 * Plays a full-screen video and then moves to MenuActivity. With the isSuccess extra set to true,
 * it plays the success video, fades in a continue button when playback ends, and passes isSuccess
 * on when that button is pressed. Otherwise it plays the intro video and opens the menu as soon as
 * the video finishes. Either way the activity finishes itself after starting the menu, and the
 * back key is ignored.
 */
package com.lorderex.trickyletters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

public class LaunchActivity extends Activity {

    Button continueButton;
    TextView congratulations;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_launch);

        final VideoView videoView = findViewById(R.id.videoView);
        congratulations = findViewById(R.id.congratulations);
        continueButton = findViewById(R.id.continueButton);

        // A missing extra reads as false, so a plain launch takes the intro branch.
        boolean isSuccess = getIntent().getBooleanExtra("isSuccess", false);

        if(isSuccess) {
            videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.success));
            videoView.start();


            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    continueButton.setVisibility(View.VISIBLE);
                    // Fades from 0.3 to full opacity over 1000 ms; the button is clickable as soon
                    // as it becomes visible.
                    continueButton.setAlpha(0.3F);
                    continueButton.animate().alpha(1).setDuration(1000);
                }
            });

            // The click listener is set only in this branch; in the intro branch the button has no
            // listener.
            continueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(LaunchActivity.this, MenuActivity.class);
                    intent.putExtra("isSuccess", true);
                    startActivity(intent);
                    // finish removes this screen, so going back from the menu does not replay the
                    // video.
                    finish();
                }
            });
        } else {
            videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.intro));
            videoView.start();


            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    Intent intent = new Intent(LaunchActivity.this, MenuActivity.class);
                    startActivity(intent);
                    finish();
                }
            });

        }



        // The typeface is applied in both branches, after the video has already been started.
        Typeface amsterdam = Typeface.createFromAsset(getAssets(), "font/love_amsterdam_aans_filled.ttf");

        continueButton.setTypeface(amsterdam);
        congratulations.setTypeface(amsterdam);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Do nothing.
    }
}
