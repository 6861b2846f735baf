/*
 * Builds the achievements screen: it reads completion flags from shared preferences and turns
 * fifteen achievements into AchievementModel rows in five groups of three, with an empty string
 * between groups as a separator, for AchievementListingAdapter. An achievement counts as completed
 * when its key exists in preferences. The first time such a key is seen, a matching SHOWN key is
 * staged and the medal pops up over a blur through showLatestAchievement. All staged keys are
 * committed once at the end of onCreate. onPause and onResume stop and restart
 * BackgroundSoundService when the screen goes to or returns from the background with music not
 * muted.
 */
package com.lorderex.trickyletters;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mmin18.widget.RealtimeBlurView;

import java.util.ArrayList;

public class Achievements extends Activity {
    RecyclerView recyclerView;
    AchievementListingAdapter achievementListingAdapter;
    LinearLayoutManager linearLayoutManager;
    /**
     * Same list object the adapter holds; it is filled in onCreate after the adapter is attached,
     * and the change is then announced with notifyDataSetChanged.
     */
    ArrayList<Object> achievements;
    LinearLayout championView;
    TextView latestAchievementText;
    RealtimeBlurView blurView;
    ImageView champion;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Intent for BackgroundSoundService, built once so that onPause and onResume stop and start
     * the same service.
     */
    Intent svc;
    /**
     * backPressed marks a pause caused by leaving through back. appWentBackground marks any other
     * pause and is cleared in onResume. bgMusicMuted mirrors the stored preference.
     */
    boolean bgMusicMuted = false, backPressed = false, appWentBackground = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features can no longer be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_achievements);

        // Both objects use the same named preference file, so keys written through editor end up
        // where preferences reads them.
        preferences = getSharedPreferences(getResources().getString(R.string.SHARED_PREFRENCE_NAME), Context.MODE_PRIVATE);
        // A second getSharedPreferences call with the same name returns the same preference file,
        // so this editor's writes are what preferences sees after the commit.
        editor = getSharedPreferences(getResources().getString(R.string.SHARED_PREFRENCE_NAME), Context.MODE_PRIVATE).edit();
        recyclerView = findViewById(R.id.my_recycler_view);
        champion = findViewById(R.id.championImage);
        championView = findViewById(R.id.championView);
        blurView = findViewById(R.id.blurView);
        latestAchievementText = findViewById(R.id.yourlatestachievementtoptext);

        svc = new Intent(this, BackgroundSoundService.class);

        achievements = new ArrayList<>();
        // The adapter keeps this list by reference, so the adds later in onCreate reach it without
        // building a new adapter.
        achievementListingAdapter = new AchievementListingAdapter(achievements, this);
        linearLayoutManager = new LinearLayoutManager(this);

        // Needs recyclerView, linearLayoutManager and the adapter already assigned above; if it
        // were called earlier, setupRecycleView would hit null.
        setupRecycleView();

        int TheLegendImage;
        boolean TheLegendCompleted;

        // Completion depends only on the key being present: a stored false still counts as earned,
        // because the value is never read here.
        if (preferences.contains("thelegend")) {
            // If this achievement, is not tagged as shown in shared preference, show that
            if(!preferences.contains("thelegendSHOWN")) {
                // Only staged here; it reaches storage at the commit near the end of onCreate, so
                // each popup shows once across visits.
                editor.putBoolean("thelegendSHOWN", true);
                // Several achievements can pass this check in one visit, and each call restarts
                // the popup with its own image.
                showLatestAchievement(R.drawable.achievements_1_gold_medal);
            }

            // Earned images differ by tier within each group (gold, silver, bronze), while all
            // three locked entries of a group share one off image.
            TheLegendImage = R.drawable.achievements_1_gold_medal;
            TheLegendCompleted = true;
        } else {
            // Not earned: the group's shared off image is shown and completed stays false, so the
            // adapter clears the congratulations mark.
            TheLegendImage = R.drawable.achievements_1_bronze_medal_off;
            TheLegendCompleted = false;
        }

        // Rows appear in insertion order, so this is position 0. Each group of three is followed
        // by a separator, which puts separators at positions 3, 7, 11 and 15 of 19 items.
        achievements.add(new AchievementModel("The Legend", "Play the game 500x", TheLegendImage, R.drawable.achievements_gold_background, TheLegendCompleted));

        int IllBeBackImage;
        boolean IllBeBackCompleted;

        if (preferences.contains("illbeback")) {
            // If this achievement, is not tagged as shown in shared preference, show that
            if(!preferences.contains("illbebackSHOWN")) {
                editor.putBoolean("illbebackSHOWN", true);
                showLatestAchievement(R.drawable.achievements_1_silver_medal);
            }

            IllBeBackImage = R.drawable.achievements_1_silver_medal;
            IllBeBackCompleted = true;
        } else {
            IllBeBackImage = R.drawable.achievements_1_bronze_medal_off;
            IllBeBackCompleted = false;
        }

        achievements.add(new AchievementModel("I\u2018ll be back", "Play the game 100x", IllBeBackImage, R.drawable.achievements_1_silver_background, IllBeBackCompleted));

        int NewcomerImage;
        boolean NewcomerCompleted;

        if (preferences.contains("newcomer")) {
            // If this achievement, is not tagged as shown in shared preference, show that
            if(!preferences.contains("newcomerSHOWN")) {
                editor.putBoolean("newcomerSHOWN", true);
                showLatestAchievement(R.drawable.achievements_1_bronze_medal);
            }

            NewcomerImage = R.drawable.achievements_1_bronze_medal;
            NewcomerCompleted = true;
        } else {
            NewcomerImage = R.drawable.achievements_1_bronze_medal_off;
            NewcomerCompleted = false;
        }

        achievements.add(new AchievementModel("Newcomer", "Play the game 25x", NewcomerImage, R.drawable.achievements_bronze_background, NewcomerCompleted));

        // The adapter turns any non-AchievementModel item into a separator row; the empty string
        // carries no data.
        achievements.add("");

        int GodofSpeedImage;
        boolean GodofSpeedCompleted;

        // Keys are matched case sensitively, so Godofspeed and godofspeed would be different
        // entries.
        if (preferences.contains("Godofspeed")) {
            // If this achievement, is not tagged as shown in shared preference, show that
            if(!preferences.contains("GodofspeedSHOWN")) {
                editor.putBoolean("GodofspeedSHOWN", true);
                showLatestAchievement(R.drawable.achievements_2_gold_trophy);
            }

            GodofSpeedImage = R.drawable.achievements_2_gold_trophy;
            GodofSpeedCompleted = true;
        } else {
            GodofSpeedImage = R.drawable.achievements_2_trophy_off;
            GodofSpeedCompleted = false;
        }

        // Backgrounds repeat by tier across groups: the gold, silver and bronze backgrounds go to
        // the first, second and third entry of every group.
        achievements.add(new AchievementModel("God of speed", "Finish level 20 with >5s left", GodofSpeedImage, R.drawable.achievements_gold_background, GodofSpeedCompleted));

        int SpeedsterImage;
        boolean SpeedsterCompleted;

        if (preferences.contains("Speedster")) {
            // If this achievement, is not tagged as shown in shared preference, show that
            if(!preferences.contains("SpeedsterSHOWN")) {
                editor.putBoolean("SpeedsterSHOWN", true);
                showLatestAchievement(R.drawable.achievements_2_silver_trophy);
            }

            SpeedsterImage = R.drawable.achievements_2_silver_trophy;
            SpeedsterCompleted = true;
        } else {
            SpeedsterImage = R.drawable.achievements_2_trophy_off;
            SpeedsterCompleted = false;
        }

        achievements.add(new AchievementModel("Speedster", "Finish level 15 with >5s left", SpeedsterImage, R.drawable.achievements_1_silver_background, SpeedsterCompleted));

        int LightningImage;
        boolean LightningCompleted;

        if (preferences.contains("Lightning")) {
            // If this achievement, is not tagged as shown in shared preference, show that
            if(!preferences.contains("LightningSHOWN")) {
                editor.putBoolean("LightningSHOWN", true);
                showLatestAchievement(R.drawable.achievements_2_bronze_trophy);
            }

            LightningImage = R.drawable.achievements_2_bronze_trophy;
            LightningCompleted = true;
        } else {
            LightningImage = R.drawable.achievements_2_trophy_off;
            LightningCompleted = false;
        }

        achievements.add(new AchievementModel("Lightning", "Finish level 10 with >5s left", LightningImage, R.drawable.achievements_bronze_background, LightningCompleted));

        achievements.add("");

        int TypingKINGImage;
        boolean TypingKINGCompleted;

        if (preferences.contains("Typingking")) {
            // If this achievement, is not tagged as shown in shared preference, show that
            if(!preferences.contains("TypingkingSHOWN")) {
                editor.putBoolean("TypingkingSHOWN", true);
                showLatestAchievement(R.drawable.achievements_3_gold_medal);
            }

            TypingKINGImage = R.drawable.achievements_3_gold_medal;
            TypingKINGCompleted = true;
        } else {
            TypingKINGImage = R.drawable.achievements_3_bronze_medal_off;
            TypingKINGCompleted = false;
        }

        achievements.add(new AchievementModel("Typing KING", "Finish 20th level", TypingKINGImage, R.drawable.achievements_gold_background, TypingKINGCompleted));

        int TypingproImage;
        boolean TypingproCompleted;

        if (preferences.contains("Typingpro")) {
            // If this achievement, is not tagged as shown in shared preference, show that
            if(!preferences.contains("TypingproSHOWN")) {
                editor.putBoolean("TypingproSHOWN", true);
                showLatestAchievement(R.drawable.achievements_3_silver_meedal);
            }

            TypingproImage = R.drawable.achievements_3_silver_meedal;
            TypingproCompleted = true;
        } else {
            TypingproImage = R.drawable.achievements_3_bronze_medal_off;
            TypingproCompleted = false;
        }

        achievements.add(new AchievementModel("Typing  pro", "Finish 12th level", TypingproImage, R.drawable.achievements_1_silver_background, TypingproCompleted));

        int TypingbabyImage;
        boolean TypingbabyCompleted;

        if (preferences.contains("Typingbaby")) {
            // If this achievement, is not tagged as shown in shared preference, show that
            if(!preferences.contains("TypingbabySHOWN")) {
                editor.putBoolean("TypingbabySHOWN", true);
                showLatestAchievement(R.drawable.achievements_3_bronze_medal);
            }

            TypingbabyImage = R.drawable.achievements_3_bronze_medal;
            TypingbabyCompleted = true;
        } else {
            TypingbabyImage = R.drawable.achievements_3_bronze_medal_off;
            TypingbabyCompleted = false;
        }

        achievements.add(new AchievementModel("Typing baby", "Finish 5th level", TypingbabyImage, R.drawable.achievements_bronze_background, TypingbabyCompleted));

        achievements.add("");

        int JealouspartnerImage;
        boolean JealouspartnerCompleted;

        if (preferences.contains("Jealouspartner")) {
            // If this achievement, is not tagged as shown in shared preference, show that
            if(!preferences.contains("JealouspartnerSHOWN")) {
                editor.putBoolean("JealouspartnerSHOWN", true);
                showLatestAchievement(R.drawable.achievements_4_gold_trophy);
            }

            JealouspartnerImage = R.drawable.achievements_4_gold_trophy;
            JealouspartnerCompleted = true;
        } else {
            JealouspartnerImage = R.drawable.achievements_4_bronzetrophy_off;
            JealouspartnerCompleted = false;
        }

        achievements.add(new AchievementModel("Jealous partner", "User gets 'Pleasure' word in 12th", JealouspartnerImage, R.drawable.achievements_gold_background, JealouspartnerCompleted));

        int SherlockHolmesImage;
        boolean SherlockHolmesCompleted;

        if (preferences.contains("SherlockHolmes")) {
            // If this achievement, is not tagged as shown in shared preference, show that
            if(!preferences.contains("SherlockHolmesSHOWN")) {
                editor.putBoolean("SherlockHolmesSHOWN", true);
                showLatestAchievement(R.drawable.achievements_4_silver_trophy);
            }

            SherlockHolmesImage = R.drawable.achievements_4_silver_trophy;
            SherlockHolmesCompleted = true;
        } else {
            SherlockHolmesImage = R.drawable.achievements_4_bronzetrophy_off;
            SherlockHolmesCompleted = false;
        }

        achievements.add(new AchievementModel("Sherlock Holmes", "User gets 'Treasure' word in 7th", SherlockHolmesImage, R.drawable.achievements_1_silver_background, SherlockHolmesCompleted));

        int MetalFinderImage;
        boolean MetalFinderCompleted;

        if (preferences.contains("metalfinder")) {
            // If this achievement, is not tagged as shown in shared preference, show that
            if(!preferences.contains("metalfinderSHOWN")) {
                editor.putBoolean("metalfinderSHOWN", true);
                showLatestAchievement(R.drawable.achievements_4_bronze_trophy);
            }

            MetalFinderImage = R.drawable.achievements_4_bronze_trophy;
            MetalFinderCompleted = true;
        } else {
            MetalFinderImage = R.drawable.achievements_4_bronzetrophy_off;
            MetalFinderCompleted = false;
        }

        achievements.add(new AchievementModel("Metal finder", "User gets 'Arrival' word in 2nd level", MetalFinderImage, R.drawable.achievements_bronze_background, MetalFinderCompleted));

        // The last separator; the final group of three fills positions 16 to 18.
        achievements.add("");

        int WellThisSucksImage;
        boolean WellThisSucksCompleted;

        if (preferences.contains("wellthissucks")) {
            // If this achievement, is not tagged as shown in shared preference, show that
            if(!preferences.contains("wellthissucksSHOWN")) {
                editor.putBoolean("wellthissucksSHOWN", true);
                showLatestAchievement(R.drawable.achievements_5_gold_trophy);
            }

            WellThisSucksImage = R.drawable.achievements_5_gold_trophy;
            WellThisSucksCompleted = true;
        } else {
            WellThisSucksImage = R.drawable.achievements_5_bronzetrophy_off;
            WellThisSucksCompleted = false;
        }

        achievements.add(new AchievementModel("Well, this sucks", "Player fails level twenty, 20 times", WellThisSucksImage, R.drawable.achievements_gold_background, WellThisSucksCompleted));

        int CoincidenceImage;
        boolean CoincidenceCompleted;

        if (preferences.contains("coincidence")) {
            // If this achievement, is not tagged as shown in shared preference, show that
            if(!preferences.contains("coincidenceSHOWN")) {
                editor.putBoolean("coincidenceSHOWN", true);
                showLatestAchievement(R.drawable.achievements_5_silver_trophy);
            }

            CoincidenceImage = R.drawable.achievements_5_silver_trophy;
            CoincidenceCompleted = true;
        } else {
            CoincidenceImage = R.drawable.achievements_5_bronzetrophy_off;
            CoincidenceCompleted = false;
        }

        achievements.add(new AchievementModel("Coincidence?", "Player loses 15x in level 10", CoincidenceImage, R.drawable.achievements_1_silver_background, CoincidenceCompleted));

        int HahahaImage;
        boolean HahahaCompleted;

        if (preferences.contains("hahaha")) {
            // If this achievement, is not tagged as shown in shared preference, show that
            if(!preferences.contains("hahahaSHOWN")) {
                editor.putBoolean("hahahaSHOWN", true);
                showLatestAchievement(R.drawable.achievements_5_bronze_trophy);
            }

            HahahaImage = R.drawable.achievements_5_bronze_trophy;
            HahahaCompleted = true;
        } else {
            HahahaImage = R.drawable.achievements_5_bronzetrophy_off;
            HahahaCompleted = false;
        }

        achievements.add(new AchievementModel("HAHAHA", "Player loses in the level 1", HahahaImage, R.drawable.achievements_bronze_background, HahahaCompleted));


        // Tells the adapter that the list now holds its 19 rows, which were added after
        // setupRecycleView attached it to an empty list.
        achievementListingAdapter.notifyDataSetChanged();

        // Writes every staged SHOWN flag in one synchronous commit; without it, the popups would
        // appear again on the next visit.
        editor.commit();


        // The on-screen back button goes through onBackPressed, so it also sets backPressed and
        // keeps the music running.
        ImageButton back = findViewById(R.id.backButtonImageButton);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // Read here for onPause; onResume reads it again, so a value changed while this screen was
        // paused is picked up.
        bgMusicMuted = preferences.getBoolean("bgMusicMuted", false);
    }

    /**
     * Attaches the layout manager, animator and adapter; the adapter's list is still empty at this
     * point.
     */
    void setupRecycleView() {
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(achievementListingAdapter);

        // Setup Divider
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                linearLayoutManager.getOrientation());
    }

    /**
     * Shows one medal over a blurred overlay, then fades it away. Alpha is held at 1 through a 300
     * ms animation and kept for a 3000 ms delay, then fades over 800 ms, so the three views are
     * hidden at about 4.1 s. Several calls in one onCreate each replace the image, so the last
     * newly earned achievement in list order is the one shown, for example HAHAHA over Newcomer.
     */
    void showLatestAchievement(int imageRes) {
        blurView.setVisibility(View.VISIBLE);
        championView.setVisibility(View.VISIBLE);
        latestAchievementText.setVisibility(View.VISIBLE);
        // Resets opacity in case an earlier fade on this view left it partly or fully transparent.
        championView.setAlpha(1);

        // The image is replaced at once, even if an earlier popup is still part way through its
        // animation.
        champion.setImageResource(imageRes);

        // Animating from 1 to 1 changes nothing on screen; it only delays the fade-out chain by
        // 300 ms.
        championView.animate()
                .alpha(1)
                .setDuration(300)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Chained in onAnimationEnd so the fade can only begin after the first
                        // step; the start delay keeps the medal on screen for three seconds.
                        championView.animate()
                                .alpha(0)
                                .setDuration(800)
                                .setStartDelay(3000)
                                .setListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animator) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animator) {
                                        // Hides the three views that were made visible at the
                                        // start of showLatestAchievement.
                                        blurView.setVisibility(View.INVISIBLE);
                                        championView.setVisibility(View.INVISIBLE);
                                        latestAchievementText.setVisibility(View.INVISIBLE);
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animator) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animator) {

                                    }
                                });
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Set before the super call, which finishes the activity and leads to onPause, so that
        // this pause is not treated as going to the background.
        backPressed = true;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Leaving without a back press means the app went to the background
        if(!backPressed)
            appWentBackground = true;
        // Only a background pause with music on stops the service; a pause from back leaves it
        // playing.
        if (!bgMusicMuted && appWentBackground) {
            stopService(svc);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Restart the music if it is not muted and the app is returning from the background
        bgMusicMuted = preferences.getBoolean("bgMusicMuted", false);
        // Starts the service only when music is not muted and the last pause was a background one,
        // which mirrors the stop condition in onPause.
        if (!bgMusicMuted && appWentBackground) {
            startService(svc);
        }
        // Cleared so that the next onResume does not restart music unless another background pause
        // happened first.
        appWentBackground = false;
        super.onResume();
    }
}
