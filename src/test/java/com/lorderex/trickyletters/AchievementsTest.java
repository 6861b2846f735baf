/*
 * Checks that the Achievements screen reflects flags stored in shared preferences. An earned
 * achievement shows its medal and a congratulations badge, and an unearned one shows no badge. A
 * newly earned one is shown once in the champion view and recorded with a "SHOWN" key; the next
 * visit shows the badge instead. The list interleaves achievement models with border items at
 * fixed positions.
 */
package com.lorderex.trickyletters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void earnedAchievementShowsItsMedalAndBadge() {
        context.getSharedPreferences(context.getString(R.string.SHARED_PREFRENCE_NAME), Context.MODE_PRIVATE)
                .edit().putBoolean("thelegend", true).commit();
        Achievements screen = Robolectric.setupActivity(Achievements.class);
        // Measuring and laying out the RecyclerView makes it bind view holders; otherwise
        // findViewHolderForAdapterPosition finds none.
        screen.recyclerView.measure(0, 0);
        screen.recyclerView.layout(0, 0, 480, 800);
        AchievementListingAdapter.ViewHolder legend =
                (AchievementListingAdapter.ViewHolder) screen.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("The Legend", legend.titleTextView.getText().toString());
        assertEquals(R.drawable.achievements_1_gold_medal, shadowOf(legend.medalImageView.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.congratulations, shadowOf(legend.completedImageView.getDrawable()).getCreatedFromResId());
        AchievementListingAdapter.ViewHolder illBeBack =
                (AchievementListingAdapter.ViewHolder) screen.recyclerView.findViewHolderForAdapterPosition(1);
        // Position 1 was not earned in this test, so its badge view has no drawable.
        assertEquals(null, illBeBack.completedImageView.getDrawable());
    }

    @Test
    public void newAchievementIsAnnouncedOnceAndGroupsAreBordered() {
        context.getSharedPreferences(context.getString(R.string.SHARED_PREFRENCE_NAME), Context.MODE_PRIVATE)
                .edit().putBoolean("hahaha", true).commit();
        Achievements first = Robolectric.setupActivity(Achievements.class);
        assertEquals(R.drawable.achievements_5_bronze_trophy, shadowOf(first.champion.getDrawable()).getCreatedFromResId());
        // The flag key with "SHOWN" appended marks the announcement as done, which makes the
        // second screen skip it.
        assertTrue(first.preferences.contains("hahahaSHOWN"));
        Achievements second = Robolectric.setupActivity(Achievements.class);
        assertEquals(R.drawable.congratulations, shadowOf(second.champion.getDrawable()).getCreatedFromResId());

        int models = 0;
        for (int i = 0; i < second.achievements.size(); i++) {
            // Positions 3, 7, 11 and so on are border items with view type 1; every other position
            // is an AchievementModel with view type 0.
            boolean border = i % 4 == 3;
            assertEquals(border, !(second.achievements.get(i) instanceof AchievementModel));
            assertEquals(border ? 1 : 0, second.achievementListingAdapter.getItemViewType(i));
            models += border ? 0 : 1;
        }
        assertEquals(15, models);
        assertFalse(((AchievementModel) second.achievements.get(0)).completed);
        // Only "hahaha" is set in this test, so position 18 being completed ties that key to that
        // slot, while position 0 stays incomplete.
        assertTrue(((AchievementModel) second.achievements.get(18)).completed);
    }
}
