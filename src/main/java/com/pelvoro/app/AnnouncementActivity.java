/*
 * Shows the announcement text as a column of outlined cards, one card per section of a single
 * string resource. The text is split wherever three hyphens appear. Each piece is re-flowed line
 * by line and rendered to a TextView by one Markwon instance. That Markwon instance is themed
 * once, before the loop, with the app's gold and navy colours.
 */
package com.pelvoro.app;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.card.MaterialCardView;
import com.pelvoro.app.ui.Chips;
import com.pelvoro.app.ui.TopBar;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.Markwon;
import io.noties.markwon.core.MarkwonTheme;

/** Announcements, rendered as markdown from the phototext resource. */
public class AnnouncementActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);

        TopBar.setup(this, getString(R.string.brand_title), getString(R.string.brand_subtitle), true);

        // Resolved once into final locals so the anonymous plugin below can capture them; every
        // card reuses this one Markwon instance.
        final int gold = ContextCompat.getColor(this, R.color.ceremonialGold);
        final int navy = ContextCompat.getColor(this, R.color.primary);
        Markwon markwon = Markwon.builder(this)
                .usePlugin(new AbstractMarkwonPlugin() {
                    @Override
                    public void configureTheme(MarkwonTheme.Builder builder) {
                        // The six multipliers apply to heading levels one through six in order, so
                        // a level-one heading is 1.6 times the body size and a level-six heading
                        // is 0.8 times.
                        builder.blockQuoteColor(gold)
                                .blockQuoteWidth(Chips.dp(AnnouncementActivity.this, 3))
                                .headingBreakHeight(0)
                                .headingTypeface(Typeface.create("serif", Typeface.BOLD))
                                .headingTextSizeMultipliers(new float[] {1.6f, 1.4f, 1.15f, 1f, .9f, .8f})
                                .bulletWidth(Chips.dp(AnnouncementActivity.this, 6))
                                .listItemColor(navy);
                    }
                })
                .build();

        LinearLayout list = findViewById(R.id.announcementList);

        // Split on thematic breaks ("---") and render each section as a soft card,
        // so the announcement reads as distinct panels instead of one wall of text.
        // Every line is trimmed so indented paragraphs don't turn into code blocks.
        for (String section : getString(R.string.phototext).split("---")) {
            StringBuilder md = new StringBuilder();
            // Trimming also drops trailing spaces, which markdown would otherwise read as a hard
            // line break when there are two or more, and it strips a stray carriage return from
            // CRLF text.
            for (String line : section.split("\n")) md.append(line.trim()).append('\n');
            // The final trim removes blank lines at the section edges; text that begins with three
            // hyphens yields an empty first piece, which the next line skips.
            String markdown = md.toString().trim();
            if (markdown.isEmpty()) continue;

            MaterialCardView card = new MaterialCardView(this);
            card.setCardBackgroundColor(ContextCompat.getColor(this, R.color.surfaceLowest));
            card.setRadius(Chips.dp(this, 16));
            // With no elevation, only the one-dp stroke set below separates the card from the
            // background.
            card.setCardElevation(0f);
            card.setStrokeColor(ContextCompat.getColor(this, R.color.outlineVariant));
            card.setStrokeWidth(Chips.dp(this, 1));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only a top margin is set, so the cards are spaced 12dp apart and the first card also
            // sits 12dp below whatever precedes the list.
            lp.topMargin = Chips.dp(this, 12);
            card.setLayoutParams(lp);

            TextView tv = new TextView(this);
            int p = Chips.dp(this, 16);
            tv.setPadding(p, p, p, p);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setLineSpacing(0, 1.15f);
            tv.setTextColor(ContextCompat.getColor(this, R.color.onSurfaceVariant));

            markwon.setMarkdown(tv, markdown);
            card.addView(tv);
            list.addView(card);
        }
    }
}
