/*
 * Home screen: sets up the top bar and bottom navigation, wires four tiles to their activities,
 * fills an up-next card from the schedule, and adds one chip per campus with its graduand count.
 * The up-next card is filled in onResume rather than onCreate, so it follows the current time each
 * time the screen returns. bindUpNext is static and takes a Context and root View, because the
 * timetable screen calls it too.
 */
package com.pelvoro.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pelvoro.app.data.GraduandIndex;
import com.pelvoro.app.data.ScheduleData;
import com.pelvoro.app.ui.Chips;
import com.pelvoro.app.ui.TopBar;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        TopBar.setup(this, getString(R.string.brand_title), getString(R.string.brand_subtitle), false);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // openNavItem returns false when it starts an activity; on BottomNavigationView a
                // false return leaves the tapped item unselected, so home stays highlighted.
                return openNavItem(MainActivity.this, item.getItemId());
            }
        });

        // Each tile call takes a tile view id, icon drawable, title and body string resources, and
        // the activity opened on tap.
        tile(R.id.tileGraduands, R.drawable.ic_groups, R.string.graduates, R.string.tile_graduands,
                GraduandsActivity.class);
        tile(R.id.tileSchedule, R.drawable.ic_event_note, R.string.program, R.string.tile_schedule,
                TimetableGraduationActivity.class);
        tile(R.id.tileLeadership, R.drawable.ic_badge, R.string.backgrd, R.string.tile_leadership,
                LeadershipActivity.class);
        tile(R.id.tileAnnouncements, R.drawable.ic_campaign, R.string.announce, R.string.tile_announcements,
                AnnouncementActivity.class);

        findViewById(R.id.upNextCard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, TimetableGraduationActivity.class));
            }
        });

        // Called only from onCreate, so the campus row is filled once per activity instance.
        loadCampusChips();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bindUpNext(this, findViewById(android.R.id.content));
        BottomNavigationView navigation = findViewById(R.id.navigation);
        // Re-checks home on every resume, so the bar shows home after coming back from any screen
        // it opened.
        navigation.getMenu().findItem(R.id.navigation_home).setChecked(true);
    }

    /**
     * Route a bottom-nav item to its activity. Returns true only when no
     * activity was started for the item.
     */
    static boolean openNavItem(Context context, int id) {
        // Example: the id navigation_map selects MapActivity; an id matching none of the four
        // branches, such as navigation_home, leaves target null.
        Class<?> target = null;
        if (id == R.id.navigation_schedule) {
            target = TimetableGraduationActivity.class;
        } else if (id == R.id.navigation_graduands) {
            target = GraduandsActivity.class;
        } else if (id == R.id.navigation_map) {
            target = MapActivity.class;
        } else if (id == R.id.navigation_dashboard) {
            target = DashboardActivity.class;
        }
        // With no target nothing is started, and returning true lets that item show as selected.
        if (target == null) return true;
        context.startActivity(new Intent(context, target));
        return false;
    }

    /** Fill the up-next card from the schedule. */
    static void bindUpNext(Context context, View root) {
        // Events are reloaded on each call, and status is computed against the current time in
        // ScheduleData.TZ rather than the device's default zone.
        List<ScheduleData.Event> events = ScheduleData.load(context);
        ScheduleData.Status status = ScheduleData.status(events, Calendar.getInstance(ScheduleData.TZ));

        TextView label = root.findViewById(R.id.upNextLabel);
        TextView title = root.findViewById(R.id.upNextTitle);
        TextView chip = root.findViewById(R.id.upNextChip);
        TextView body = root.findViewById(R.id.upNextBody);

        label.setText(status.label);
        // A null event means the status has no event to show, so the chip is hidden and fixed
        // completion texts fill the title and body.
        if (status.event == null) {
            title.setText(R.string.up_next_done_title);
            chip.setVisibility(View.GONE);
            body.setText(R.string.up_next_done_body);
        } else {
            title.setText(status.event.title);
            Chips.styleRole(chip, status.event.role, status.event.title);
            // up_next_body is a format string whose single argument is the event's display time.
            body.setText(context.getString(R.string.up_next_body, status.event.displayTime()));
        }
    }

    /**
     * Fills one tile with its icon, title and body, then opens target on tap; target is final so
     * the anonymous listener can capture it.
     */
    private void tile(int id, int icon, int title, int body, final Class<?> target) {
        View tile = findViewById(id);
        ((ImageView) tile.findViewById(R.id.tileIcon)).setImageResource(icon);
        ((TextView) tile.findViewById(R.id.tileTitle)).setText(title);
        ((TextView) tile.findViewById(R.id.tileBody)).setText(body);
        tile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, target));
            }
        });
    }

    private void loadCampusChips() {
        final LinearLayout row = findViewById(R.id.campusChips);
        // GraduandIndex.get runs on a background thread; the chips are then built through
        // runOnUiThread because views may only be changed on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final GraduandIndex index = GraduandIndex.get(MainActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the activity is already finishing when the index arrives, no chips
                        // are added to a screen that is going away.
                        if (isFinishing()) return;
                        // The Locale.US integer format groups thousands with commas whatever the
                        // device locale, e.g. 1234 becomes "1,234".
                        NumberFormat nf = NumberFormat.getIntegerInstance(Locale.US);
                        for (final String campus : GraduandIndex.CAMPUSES) {
                            TextView chip = Chips.filter(MainActivity.this,
                                    campus + "  " + nf.format(index.countForCampus(campus)), false);
                            chip.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // EXTRA_CAMPUS carries this chip's campus name to
                                    // GraduandsActivity.
                                    startActivity(new Intent(MainActivity.this, GraduandsActivity.class)
                                            .putExtra(GraduandsActivity.EXTRA_CAMPUS, campus));
                                }
                            });
                            // Chips are added in GraduandIndex.CAMPUSES order.
                            row.addView(chip);
                        }
                    }
                });
            }
        }).start();
    }
}
