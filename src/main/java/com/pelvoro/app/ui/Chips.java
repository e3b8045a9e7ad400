/*
 * Builds and styles the small chip TextViews used for role labels and filter rows. styleRole picks
 * a background and text colour from the conferment and role strings, with the first matching rule
 * winning. filter creates a new padded, bold chip, and setSelected switches it between selected
 * and outline looks; call setSelected again to restyle an existing chip when its selection
 * changes. dp converts density-independent pixels to device pixels for both builders.
 */
package com.pelvoro.app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelvoro.app.R;

import java.util.Locale;

/** Status / category chips + filter-row builders. */
public final class Chips {
    private Chips() {}

    /** Colour the role chip based on the conferment title or the role text. */
    public static void styleRole(TextView chip, String role, String conferment) {
        // Both role and conferment must be non-null, because lowercasing null throws; lowercasing
        // with Locale.ROOT keeps the substring checks independent of the device language.
        String r = role.toLowerCase(Locale.ROOT);
        String c = conferment.toLowerCase(Locale.ROOT);
        int bgRes = R.drawable.bg_chip_neutral;
        int textColor = R.color.onSurfaceVariant;
        // The checks run in order, so a conferment title beginning with "conferment" wins the gold
        // style even if the role also names guest of honour or chairperson; with no match the
        // neutral defaults stay.
        if (c.startsWith("conferment")) {
            bgRes = R.drawable.bg_chip_gold;
            textColor = R.color.onSecondaryContainer;
        } else if (r.contains("guest of honour")) {
            bgRes = R.drawable.bg_chip_secondary;
            textColor = R.color.onSecondaryContainer;
        } else if (r.contains("brass band") || r.contains("chairperson")) {
            bgRes = R.drawable.bg_chip_tertiary;
            textColor = R.color.onTertiaryContainer;
        }
        chip.setBackgroundResource(bgRes);
        chip.setTextColor(ContextCompat.getColor(chip.getContext(), textColor));
        chip.setText(role);
        // An empty role still gets styled but is hidden entirely, taking no layout space.
        chip.setVisibility(role.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** Build a filter chip for a filter row. */
    public static TextView filter(Context c, String label, boolean selected) {
        TextView tv = new TextView(c);
        int padH = dp(c, 14);
        int padV = dp(c, 8);
        tv.setPadding(padH, padV, padH, padV);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        tv.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
        tv.setText(label);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMarginEnd(dp(c, 8));
        tv.setLayoutParams(lp);
        // Sharing setSelected keeps new chips and later toggles visually identical.
        setSelected(tv, selected);
        return tv;
    }

    public static void setSelected(TextView tv, boolean selected) {
        tv.setBackgroundResource(selected ? R.drawable.bg_chip_selected : R.drawable.bg_chip_outline);
        tv.setTextColor(ContextCompat.getColor(tv.getContext(),
                selected ? R.color.onPrimary : R.color.onSurfaceVariant));
        // Also sets the view's own selected state, so isSelected() reflects the chip's look.
        tv.setSelected(selected);
    }

    public static int dp(Context c, int v) {
        // Scales by screen density and rounds; for example 14 dp at density 2.625 gives 36.75,
        // rounded to 37 px.
        return Math.round(v * c.getResources().getDisplayMetrics().density);
    }
}
