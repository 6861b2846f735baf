/*
 * Feeds a RecyclerView from one list of mixed objects, where each AchievementModel becomes a medal
 * row and any other object becomes a plain separator row. getItemViewType checks each item's
 * class, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills
 * only achievement rows. The list is held by reference, so whoever changes it must then call a
 * notify method.
 */
package com.lorderex.trickyletters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class AchievementListingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared with the caller and indexed by row position; anything that is not an
     * AchievementModel, such as an empty string, is shown as a separator.
     */
    private ArrayList<Object> achievements;
    private Context mContext;
    private String primaryColor = "";
    private static final int ACHIEVEMENT = 0;
    private static final int BORDER = 1;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTextView, descriptionTextView;
        public ImageView medalImageView, completedImageView, backgroundImageView;

        public ViewHolder(View view) {
            super(view);
            titleTextView = view.findViewById(R.id.titleTextView);
            descriptionTextView = view.findViewById(R.id.descriptionTextView);
            medalImageView = view.findViewById(R.id.medalImageView);
            completedImageView = view.findViewById(R.id.completedImageView);
            backgroundImageView = view.findViewById(R.id.backgroundImageView2);
        }
    }
    private static class BorderViewHolder extends RecyclerView.ViewHolder {
        BorderViewHolder(View view) {
            super(view);
        }
    }

    public AchievementListingAdapter(ArrayList<Object> achievements, Context context) {
        this.achievements = achievements;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so these two branches cover both values it can
        // return.
        if(viewType == ACHIEVEMENT) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.achievement_list_item, parent, false);

            return new ViewHolder(itemView);
        }  else if(viewType == BORDER) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.achievement_border, parent, false);

            return new BorderViewHolder(itemView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Separator rows are left as inflated; casting them to AchievementModel would throw a
        // ClassCastException.
        if(getItemViewType(position) == ACHIEVEMENT) {
            ViewHolder viewHolder = (ViewHolder)holder;
            AchievementModel achievement = (AchievementModel) achievements.get(position);

            viewHolder.titleTextView.setText(achievement.title);
            viewHolder.descriptionTextView.setText(achievement.description);
            viewHolder.backgroundImageView.setImageResource(achievement.background);

            // Both branches set the image because holders are recycled; without the else, a locked
            // row could keep the congratulations image from a completed row bound earlier.
            if(achievement.completed)
                viewHolder.completedImageView.setImageResource(R.drawable.congratulations);
            else
                viewHolder.completedImageView.setImageDrawable(null);

            viewHolder.medalImageView.setImageResource(achievement.medalImage);
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        // Example: for the list model, model, "", model, position 2 is a separator and the other
        // three positions are achievements.
        if(achievements.get(position) instanceof AchievementModel) {
            return ACHIEVEMENT;
        }
        else {
            return BORDER;
        }
    }

    @Override
    public int getItemCount() {
        return achievements.size();
    }
}
