/*
 * Finds the launcher activity through the package manager's launch intent and instantiates it by
 * class name. It ends the intro by firing the VideoView's completion listener directly. It then
 * builds whichever activity the launcher started next. Finally it walks that screen's view tree
 * depth first, printing each visible view's class, id name, text and clickability.
 */
package com.lorderex.trickyletters;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app under Robolectric as the launcher does, lets the intro video end and prints the
 * screen that shows next with its controls. Not part of the test run: the README's start command
 * runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The host's media layer: every media file plays for one second.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the component in the launch intent, so the test follows whichever
        // activity the manifest marks as the launcher.
        Activity launcher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Started " + launcher.getClass().getSimpleName() + ", playing the intro");

        VideoView video = launcher.findViewById(R.id.videoView);
        // Robolectric does not play video, so the completion listener is called by hand; a null
        // player is passed because the listener is only needed to react to the end.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        // The intent the launcher sent when the intro ended, taken from its shadow without
        // anything being started.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("The intro ended; showing " + screen.getClass().getSimpleName() + ":");
        // Starts at android.R.id.content so the print covers the layout set by the screen, not the
        // window decor around it.
        print(screen.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            line += " " + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        if (view.isClickable()) {
            line += " (clickable)";
        }
        System.out.println(line);
        // Children are printed in child order, each level indented two more spaces than its
        // parent.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
