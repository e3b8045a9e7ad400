/*
 * Checks the graduation timetable and the home screen's up-next card against ScheduleData itself.
 * The expected current event and up-next label come from ScheduleData.status at the real present
 * time in ScheduleData.TZ, so the assertions adapt to whatever moment the tests run. assertUpNext
 * is shared by both screens.
 */
package com.pelvoro.app;

import static com.pelvoro.app.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.card.MaterialCardView;
import com.pelvoro.app.data.ScheduleData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScheduleScreensTest {

    @Test
    public void timetableShowsRangeCardsRolesAndTheCurrentItem() {
        Activity timetable = Robolectric.buildActivity(TimetableGraduationActivity.class).setup().get();
        assertEquals("Graduation Day Programme", text(timetable, R.id.heroTitle));
        assertEquals("07:30 – 14:00", text(timetable, R.id.scheduleRange));

        List<ScheduleData.Event> events = ScheduleData.load(timetable);
        // The expected current event comes from ScheduleData.status for this moment; a null event
        // is treated as the ceremony having ended.
        ScheduleData.Event current = status(events).event;
        LinearLayout list = timetable.findViewById(R.id.scheduleList);
        // Eleven events give eleven cards, one per event in schedule order, so child i pairs with
        // event i.
        assertEquals(11, list.getChildCount());
        int gold = ContextCompat.getColor(timetable, R.color.ceremonialGold);
        for (int i = 0; i < events.size(); i++) {
            MaterialCardView card = (MaterialCardView) list.getChildAt(i);
            assertEquals(events.get(i).title, ((TextView) card.findViewById(R.id.description)).getText().toString());
            // Only the current event's card has the gold stroke; when no event is current, no card
            // may be gold.
            assertEquals(events.get(i) == current, card.getStrokeColor() == gold);
        }
        TextView noRole = list.getChildAt(0).findViewById(R.id.responsible);
        // The first event has no responsible party, so its line is hidden rather than left empty.
        assertEquals(View.GONE, noRole.getVisibility());
        TextView band = list.getChildAt(1).findViewById(R.id.responsible);
        // The second event names its performer and shows its time slot as start – end.
        assertEquals("Brass Band", band.getText().toString());
        assertEquals(View.VISIBLE, band.getVisibility());
        assertEquals("08:00 – 08:30", ((TextView) list.getChildAt(1).findViewById(R.id.timeSlot)).getText().toString());

        assertUpNext(timetable, status(events));
    }

    @Test
    public void homeUpNextCardFollowsTheScheduleAndOpensTheTimetable() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertUpNext(home, status(ScheduleData.load(home)));

        // The up-next card is itself a tap target that leads to the timetable.
        home.findViewById(R.id.upNextCard).performClick();
        assertEquals(TimetableGraduationActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private static ScheduleData.Status status(List<ScheduleData.Event> events) {
        // Calendar.getInstance with the schedule's zone gives the current time there, whatever
        // zone the test machine uses.
        return ScheduleData.status(events, Calendar.getInstance(ScheduleData.TZ));
    }

    private static void assertUpNext(Activity screen, ScheduleData.Status status) {
        assertEquals(status.label, text(screen, R.id.upNextLabel));
        // A null event leads to a fixed closing title and body, with the chip hidden.
        if (status.event == null) {
            assertEquals("Thank you for celebrating with us", text(screen, R.id.upNextTitle));
            assertEquals(View.GONE, screen.findViewById(R.id.upNextChip).getVisibility());
            assertEquals("The graduation ceremony has ended. Congratulations, graduands!",
                    text(screen, R.id.upNextBody));
        } else {
            assertEquals(status.event.title, text(screen, R.id.upNextTitle));
            assertEquals("Time: " + status.event.displayTime(), text(screen, R.id.upNextBody));
        }
    }
}
