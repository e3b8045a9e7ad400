/*
 * Builds the schedule screen: hero texts, a time-range line, and one card per event, with the
 * event chosen by ScheduleData.status outlined in gold. Events are loaded once in onCreate and
 * both the range and the highlight come from that list. onResume calls MainActivity.bindUpNext on
 * this screen's content view to refresh the up-next views.
 */
package com.pelvoro.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.card.MaterialCardView;
import com.pelvoro.app.data.ScheduleData;
import com.pelvoro.app.ui.Chips;
import com.pelvoro.app.ui.TopBar;

import java.util.Calendar;
import java.util.List;

public class TimetableGraduationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gradtimetable);

        TopBar.setup(this, getString(R.string.schedule_title), getString(R.string.brand_subtitle), true);
        ((TextView) findViewById(R.id.heroTitle)).setText(R.string.schedule_hero_title);
        ((TextView) findViewById(R.id.heroSubtitle)).setText(R.string.name);

        // The range uses list order: the first timed event's start and the last event's end.
        List<ScheduleData.Event> events = ScheduleData.load(this);

        // With no events the range text is left as the layout set it.
        if (!events.isEmpty()) {
            // first falls back to the first event when no event has startMin >= 0.
            ScheduleData.Event first = events.get(0);
            for (ScheduleData.Event e : events) {
                if (e.startMin >= 0) { first = e; break; }
            }
            ScheduleData.Event last = events.get(events.size() - 1);
            ((TextView) findViewById(R.id.scheduleRange)).setText(String.format(
                    "%02d:%02d \u2013 %02d:%02d",
                    first.startMin / 60, first.startMin % 60,
                    last.endMin / 60, last.endMin % 60));
        }

        // Status is computed once here, so the highlighted card does not move while the screen
        // stays open.
        ScheduleData.Status status = ScheduleData.status(events, Calendar.getInstance(ScheduleData.TZ));

        LinearLayout list = findViewById(R.id.scheduleList);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (ScheduleData.Event e : events) {
            View card = inflater.inflate(R.layout.item_schedule, list, false);
            ((TextView) card.findViewById(R.id.timeSlot)).setText(e.displayTime());
            ((TextView) card.findViewById(R.id.description)).setText(e.title);
            // Chips.styleRole styles the responsible view from the event's role and title.
            Chips.styleRole(card.findViewById(R.id.responsible), e.role, e.title);
            // Reference comparison works because status was computed from this same events list,
            // so status.event is one of these objects.
            if (e == status.event) {
                MaterialCardView c = (MaterialCardView) card;
                c.setStrokeColor(ContextCompat.getColor(this, R.color.ceremonialGold));
                // Chips.dp converts 2 dp to pixels for the stroke width.
                c.setStrokeWidth(Chips.dp(this, 2));
            }
            list.addView(card);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refresh the up-next card whenever the screen is shown again.
        MainActivity.bindUpNext(this, findViewById(android.R.id.content));
    }
}
