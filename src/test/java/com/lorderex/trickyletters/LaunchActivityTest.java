/*
 * Checks the video screen in two modes. A plain launch plays the intro, and its end opens the menu
 * and finishes. With isSuccess it plays the success video, keeps the continue button invisible
 * until the video ends, and then opens the menu with isSuccess passed on.
 */
package com.lorderex.trickyletters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private static void endVideo(LaunchActivity activity) {
        VideoView video = activity.findViewById(R.id.videoView);
        // Robolectric does not play the video, so its end is simulated by calling the completion
        // listener directly.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
    }

    @Test
    public void introEndOpensMenu() {
        LaunchActivity activity = Robolectric.setupActivity(LaunchActivity.class);
        // The video URI ends with the raw resource id, which identifies which clip the mode chose.
        assertTrue(shadowOf((VideoView) activity.findViewById(R.id.videoView)).getVideoURIString().endsWith("/" + R.raw.intro));
        endVideo(activity);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void successEndShowsContinueThatOpensMenu() {
        Intent intent = new Intent().putExtra("isSuccess", true);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        assertTrue(shadowOf((VideoView) activity.findViewById(R.id.videoView)).getVideoURIString().endsWith("/" + R.raw.success));
        // Stays INVISIBLE while the success video plays; only the completion listener reveals it.
        assertEquals(View.INVISIBLE, activity.continueButton.getVisibility());
        endVideo(activity);
        assertEquals(View.VISIBLE, activity.continueButton.getVisibility());
        activity.continueButton.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        // The success flag is passed on to the menu rather than dropped.
        assertTrue(next.getBooleanExtra("isSuccess", false));
        assertTrue(activity.isFinishing());
    }
}
