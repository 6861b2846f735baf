/*
 * Plain data for one achievement row: title and description text, drawable resource ids for the
 * medal and background, and whether it is completed.
 */
package com.lorderex.trickyletters;

public class AchievementModel {
    public String title;
    public String description;
    public int medalImage;
    public int background;
    public boolean completed;

    public AchievementModel(String title, String description, int medalImage, int background, boolean completed) {
        this.title = title;
        this.description = description;
        this.medalImage = medalImage;
        this.background = background;
        this.completed = completed;
    }
}
