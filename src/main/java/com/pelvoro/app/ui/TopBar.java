/*
 * Configures the shared top bar that activity layouts include, looked up by fixed view ids. setup
 * sets the title and optional subtitle, and shows either a back button that finishes the activity
 * or the logo. It also makes the action button open AnnouncementActivity, except on that screen
 * itself, where the action is hidden. Call it after the activity's content view is set, so the ids
 * can be found.
 */
package com.pelvoro.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvoro.app.AnnouncementActivity;
import com.pelvoro.app.R;

/**
 * Wires up the custom top app bar drawn in the activity layouts.
 */
public final class TopBar {
    private TopBar() {}

    /** Wire the back button and announcements action, and set the title strip. */
    public static void setup(@NonNull final Activity activity,
                             @NonNull CharSequence title,
                             @Nullable CharSequence subtitle,
                             boolean showBack) {
        // Each lookup returns null if the current layout lacks that id, and the calls below would
        // then throw.
        View back = activity.findViewById(R.id.topBarBack);
        View brand = activity.findViewById(R.id.topBarLogo);
        TextView t = activity.findViewById(R.id.topBarTitle);
        TextView sub = activity.findViewById(R.id.topBarSubtitle);
        View action = activity.findViewById(R.id.topBarAction);

        t.setText(title);
        // A null or empty subtitle collapses its line; otherwise the text is set without changing
        // visibility.
        if (subtitle == null || subtitle.length() == 0) sub.setVisibility(View.GONE);
        else sub.setText(subtitle);

        back.setVisibility(showBack ? View.VISIBLE : View.GONE);
        brand.setVisibility(showBack ? View.GONE : View.VISIBLE);
        // The click listener is attached even when the button is hidden, so it applies as soon as
        // the view becomes visible.
        back.setOnClickListener(v -> activity.finish());

        if (activity instanceof AnnouncementActivity) {
            action.setVisibility(View.GONE); // already on the announcements screen
        } else {
            action.setOnClickListener(v ->
                    activity.startActivity(new Intent(activity, AnnouncementActivity.class)));
        }
    }

}
