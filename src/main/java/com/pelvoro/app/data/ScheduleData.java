package com.pelvoro.app.data;

import android.content.Context;

import com.pelvoro.app.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The ceremony timetable, read as {@code "Time","Programme"} CSV from
 * {@code res/raw/graduation_program} and evaluated in Africa/Dar_es_Salaam time.
 */
public final class ScheduleData {

    /** The ceremony date the app is built around. */
    public static final int YEAR = 2026;
    /**
     * Calendar months start at 0, so 11 is December.
     */
    public static final int MONTH = 11;               // 0-based -> December
    public static final int DAY = 4;

    public static final TimeZone TZ =
            TimeZone.getTimeZone("Africa/Dar_es_Salaam");

    /** One programme entry. */
    public static final class Event {
        public final String time;       // raw source string, e.g. "10:00-10:10"
        public final String title;      // programme item
        public final String role;       // text in the trailing parentheses, or ""
        public final int startMin;      // minutes from midnight, -1 if no time
        public final int endMin;        // second time, else start + 60, else -1

        Event(String time, String description) {
            this.time = time;
            // "Activity (Role)" -> split; otherwise the whole text is the title.
            Matcher r = ROLE.matcher(description.trim());
            // The role needs whitespace before "(" and no nested parentheses: "Speech (Guest of
            // Honour)" gives title "Speech" and role "Guest of Honour".
            if (r.matches()) {
                this.title = r.group(1).trim();
                this.role = r.group(2).trim();
            } else {
                this.title = description.trim();
                this.role = "";
            }
            List<Integer> mins = new ArrayList<>();
            Matcher t = TIME.matcher(time);
            while (t.find()) {
                // "9:05" is 545 minutes. Hours and minutes are not range-checked.
                mins.add(Integer.parseInt(t.group(1)) * 60 + Integer.parseInt(t.group(2)));
            }
            this.startMin = mins.isEmpty() ? -1 : mins.get(0);
            // "10:00-10:10" gives 600 to 610, and a lone "10:00" gives 600 to 660.
            this.endMin = mins.size() > 1 ? mins.get(1)
                    : (this.startMin >= 0 ? this.startMin + 60 : -1);
        }

        /** Pretty time for display, en-dash. e.g. "10:00 – 10:10". */
        public String displayTime() {
            return time.replace("-", " – ");
        }
    }

    /** Live/upcoming status for a given instant relative to the ceremony. */
    public static final class Status {
        public final String label;   // e.g. "Up next • 11:10" / "Starts Fri 4 Dec 2026 • 08:00"
        public final Event event;    // the relevant event, or null when post-ceremony
        Status(String label, Event event) { this.label = label; this.event = event; }
    }

    /** H:MM / HH:MM matcher for the time column. */
    private static final Pattern TIME = Pattern.compile("(\\d{1,2}):(\\d{2})");
    /** "Activity (Role)" splitter: captures the trailing " (...)" at the end. */
    private static final Pattern ROLE = Pattern.compile("^(.*)\\s\\(([^()]*)\\)$");

    public static List<Event> load(Context context) {
        List<Event> events = new ArrayList<>();
        int id = R.raw.graduation_program;
        // readCsv looks resources up by name, so the id is turned back into its entry name.
        String name = context.getResources().getResourceEntryName(id);
        for (String[] row : GraduandIndex.readCsv(context, name)) {
            if (row.length < 2 || row[1].trim().isEmpty()) continue; // blank rows
            events.add(new Event(row[0], row[1]));
        }
        return events;
    }

    private static String hhmm(int minutes) {
        // Locale.ROOT keeps ASCII digits whatever the device locale; e.g. 545 prints "09:05".
        return String.format(Locale.ROOT, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /**
     * Which event is relevant at {@code now}. Before the ceremony date it
     * reports the start; on the day itself it walks the programme; after the
     * last event it reports concluded.
     */
    public static Status status(List<Event> events, Calendar now) {
        if (events.isEmpty()) return new Status("", null);
        // A clone keeps the caller's Calendar and its time zone unchanged.
        Calendar n = (Calendar) now.clone();
        n.setTimeZone(TZ);

        // The date is packed into one comparable int: 4 Dec 2026 is 2026*10000 + 11*100 + 4 =
        // 20261104. Ordering holds because month and day are below 100.
        int today = n.get(Calendar.YEAR) * 10000 + n.get(Calendar.MONTH) * 100 + n.get(Calendar.DATE);
        int ceremony = YEAR * 10000 + MONTH * 100 + DAY;
        Event first = events.get(0);
        // The start is the first timed entry, so an untimed row such as a header is passed over.
        for (Event e : events) {
            if (e.startMin >= 0) { first = e; break; }
        }

        if (today < ceremony) {
            // The fixed label text must be kept in step with YEAR, MONTH and DAY.
            return new Status("Starts "
                    + "Fri 4 Dec 2026 • " + hhmm(first.startMin), first);
        }
        if (today == ceremony) {
            int m = n.get(Calendar.HOUR_OF_DAY) * 60 + n.get(Calendar.MINUTE);
            for (Event e : events) {
                // Entries with no parsable time, such as a header row, are never reported as
                // current or next.
                if (e.startMin < 0) continue;
                // The end minute is exclusive. The first entry that matches wins, so this relies
                // on the file listing events in time order.
                if (e.startMin <= m && m < e.endMin) {
                    return new Status("Happening now • " + hhmm(e.startMin), e);
                }
                if (e.startMin > m) {
                    return new Status("Up next • " + hhmm(e.startMin), e);
                }
            }
        }
        // Also returned on the ceremony day once no timed entry is current or upcoming.
        return new Status("Ceremony concluded", null);
    }
}
