/*
 * Checks ScheduleData.status and Event parsing against a fixed three-item day, using calendars
 * built in ScheduleData.TZ. From the current time, status picks a label and an event: before the
 * day it gives the first timed start, on the day it gives the current or next item, and after the
 * last item or on a later day it gives "Ceremony concluded" with no event. An empty list gives an
 * empty label. Events hold only times of day, so the ceremony date in the labels comes from
 * ScheduleData itself.
 */
package com.pelvoro.app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class ScheduleDataTest {

    /**
     * The day has a gap from 08:30 to 09:00, and its last item has no end time.
     */
    private final List<ScheduleData.Event> day = Arrays.asList(
            new ScheduleData.Event("07:30-08:00", "Arrival"),
            new ScheduleData.Event("08:00-08:30", "Procession (Brass Band)"),
            new ScheduleData.Event("09:00", "Conferment of degrees (Rector)"));

    @Test
    public void beforeTheDayReportsTheStart() {
        ScheduleData.Status s = ScheduleData.status(day, at(2026, Calendar.DECEMBER, 3, 23, 0));
        assertEquals("Starts Fri 4 Dec 2026 • 07:30", s.label);
        assertSame(day.get(0), s.event);
        // An untimed first row, such as a header, is passed over for the first timed item.
        List<ScheduleData.Event> headed = Arrays.asList(new ScheduleData.Event("Time", "Programme"), day.get(0));
        ScheduleData.Status h = ScheduleData.status(headed, at(2026, Calendar.DECEMBER, 3, 23, 0));
        assertEquals("Starts Fri 4 Dec 2026 • 07:30", h.label);
        assertSame(day.get(0), h.event);
    }

    @Test
    public void onTheDayReportsTheCurrentOrNextItem() {
        ScheduleData.Status early = ScheduleData.status(day, at(2026, Calendar.DECEMBER, 4, 7, 0));
        assertEquals("Up next • 07:30", early.label);
        // The end minute is exclusive: at 08:00 the procession is on.
        ScheduleData.Status now = ScheduleData.status(day, at(2026, Calendar.DECEMBER, 4, 8, 0));
        assertEquals("Happening now • 08:00", now.label);
        assertSame(day.get(1), now.event);
        // At 08:45 the procession has already ended at 08:30, so the label names the next start
        // rather than an item in progress.
        ScheduleData.Status gap = ScheduleData.status(day, at(2026, Calendar.DECEMBER, 4, 8, 45));
        assertEquals("Up next • 09:00", gap.label);
        assertSame(day.get(2), gap.event);
    }

    @Test
    public void nowIsTakenInDarEsSalaamTime() {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(1796361000000L); // 4 Dec 2026 05:10 UTC, 08:10 in Dar es Salaam
        assertEquals("Happening now • 08:00", ScheduleData.status(day, utc).label);
        // Status must read the time in its own zone without changing the zone of the calendar it
        // is passed.
        assertEquals(TimeZone.getTimeZone("UTC"), utc.getTimeZone());
    }

    @Test
    public void afterTheLastItemOrALaterDayIsConcluded() {
        // A lone "09:00" lasts an hour.
        ScheduleData.Status lastHour = ScheduleData.status(day, at(2026, Calendar.DECEMBER, 4, 9, 59));
        assertSame(day.get(2), lastHour.event);
        ScheduleData.Status after = ScheduleData.status(day, at(2026, Calendar.DECEMBER, 4, 10, 0));
        assertEquals("Ceremony concluded", after.label);
        assertNull(after.event);
        assertEquals("Ceremony concluded", ScheduleData.status(day, at(2027, Calendar.JANUARY, 1, 8, 0)).label);
        assertEquals("", ScheduleData.status(Arrays.asList(), at(2026, Calendar.DECEMBER, 4, 8, 0)).label);
    }

    @Test
    public void eventsSplitTheRoleAndParseTheTimes() {
        // Times become minutes since midnight: 10:00 is 600 and 10:10 is 610. The text splits into
        // a title and a role at the parenthesis, with the spaces trimmed.
        ScheduleData.Event speech = new ScheduleData.Event("10:00-10:10", " Speech (Guest of Honour) ");
        assertEquals("Speech", speech.title);
        assertEquals("Guest of Honour", speech.role);
        assertEquals(600, speech.startMin);
        assertEquals(610, speech.endMin);
        assertEquals("10:00 – 10:10", speech.displayTime());

        // A one-digit hour still parses: 9:05 is 9×60+5 = 545, and with no end given the end is
        // start+60 = 605.
        ScheduleData.Event lone = new ScheduleData.Event("9:05", "Prayer");
        assertEquals("Prayer", lone.title);
        assertEquals("", lone.role);
        assertEquals(545, lone.startMin);
        assertEquals(605, lone.endMin);

        // With nested parentheses the whole text stays as the title, and an empty time gives -1
        // for both the start and the end.
        ScheduleData.Event untimed = new ScheduleData.Event("", "Talk (Dean (Acting))");
        assertEquals("Talk (Dean (Acting))", untimed.title);
        assertEquals(-1, untimed.startMin);
        assertEquals(-1, untimed.endMin);
    }

    /**
     * clear() zeroes the seconds and milliseconds so each instant lands exactly on the minute;
     * month takes Calendar's zero-based constants.
     */
    private static Calendar at(int year, int month, int date, int hour, int minute) {
        Calendar c = Calendar.getInstance(ScheduleData.TZ);
        c.clear();
        c.set(year, month, date, hour, minute);
        return c;
    }
}
