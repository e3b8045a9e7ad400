/*
 * Opens the graduand screens with the intents the app would send, then checks their headings,
 * counts and chips and the intents they send on tap. The expected counts come from the bundled
 * graduand data, so totals such as 34 and the per-level figures must change along with it. The
 * graduands helper waits until the summary reads 34 total before returning. find and tap take a
 * view's visible text.
 */
package com.pelvoro.app;

import static com.pelvoro.app.Ui.await;
import static com.pelvoro.app.Ui.find;
import static com.pelvoro.app.Ui.tap;
import static com.pelvoro.app.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Graduand search, browse and list screens, opened as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class GraduandsScreensTest {

    @Test
    public void homeCampusChipsShowCountsAndOpenThatCampus() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout chips = home.findViewById(R.id.campusChips);
        // The chips are added after the data loads, so the test waits for all eight; each chip's
        // text is the campus name, two spaces, then its graduand count.
        await(() -> chips.getChildCount() == 8);
        assertNotNull(find(home, "Tengeru  18"));

        tap(home, "Uyole  2");
        // Tapping a chip passes the campus name as EXTRA_CAMPUS, without its count.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(GraduandsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Uyole", opened.getStringExtra(GraduandsActivity.EXTRA_CAMPUS));
    }

    @Test
    public void levelsShowCountsAndOpenTheirProgrammes() {
        // A null campus extra means no campus filter, so the screen browses by level.
        GraduandsActivity screen = graduands(null);
        assertEquals("Browse by level", text(screen, R.id.listHeading));
        assertEquals(6, list(screen).getAdapter().getItemCount());
        assertNotNull(find(screen, "5 graduands • 2 programmes"));
        // Scrolling brings the second level into view, so its row is bound before find looks for
        // its text.
        list(screen).scrollToPosition(1);
        assertNotNull(find(screen, "3 graduands • 1 programme"));

        tap(screen, "Postgraduate Diploma Graduands");
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(GraduandsProgramListActivity.class.getName(), opened.getComponent().getClassName());
        // The level screen receives both the short level key and the display title as extras.
        assertEquals("Postgraduate", opened.getStringExtra("level"));
        assertEquals("Postgraduate Diploma", opened.getStringExtra("levelTitle"));
    }

    @Test
    public void campusChipsSwitchBetweenCampusProgrammesAndLevels() {
        GraduandsActivity screen = graduands("Mlale");
        assertEquals("Mlale Campus programmes", text(screen, R.id.listHeading));
        // On this screen, campus chips use the name (count) form, and the campus that opened the
        // screen starts selected.
        assertTrue(find(screen, "Mlale (3)").isSelected());
        assertEquals(1, list(screen).getAdapter().getItemCount());
        assertNotNull(find(screen, "Diploma (NTA Level 6) • 3 graduands"));

        // Choosing All clears the campus filter, returns to the six levels and moves the selection
        // off the campus chip.
        tap(screen, "All (34)");
        assertEquals("Browse by level", text(screen, R.id.listHeading));
        assertEquals(6, list(screen).getAdapter().getItemCount());
        assertTrue(find(screen, "All (34)").isSelected());
        assertFalse(find(screen, "Mlale (3)").isSelected());
    }

    @Test
    public void searchFindsNamesWithEveryWordAndOpensTheirList() {
        GraduandsActivity screen = graduands(null);
        EditText search = screen.findViewById(R.id.searchField);
        // A single letter does not search: the heading stays on levels, while the summary card is
        // already hidden.
        search.setText("j");
        assertEquals("Browse by level", text(screen, R.id.listHeading));
        assertEquals(View.GONE, screen.findViewById(R.id.summaryCard).getVisibility());

        // Every word must appear in a name, in any order, so john peter also matches a name
        // written with PETER before JOHN.
        search.setText("john peter");
        assertEquals("2 graduands found", text(screen, R.id.listHeading));
        assertNotNull(find(screen, "#BCD/2022/003 • Tengeru Campus"));

        tap(screen, "PETER JOHN MREMA");
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(GraduandsListActivity.class.getName(), opened.getComponent().getClassName());
        // The result opens the programme list that holds this graduand, named by its data file,
        // with the full name as a query that pre-filters the list.
        assertEquals("bachelor_1_bcd_list", opened.getStringExtra("fileName"));
        assertEquals("PETER JOHN MREMA", opened.getStringExtra(GraduandsListActivity.EXTRA_QUERY));

        // While a campus chip is selected, the search stays within that campus, and a single match
        // gives the singular heading naming the campus.
        tap(screen, "Uyole (2)");
        search.setText("juma");
        assertEquals("1 graduand found in Uyole Campus", text(screen, R.id.listHeading));
    }

    @Test
    public void levelProgrammesFilterByCampusAndOpenTheirGraduands() {
        Activity diploma = programmes("Diploma", "Diploma (NTA Level 6)");
        // The meta line totals the whole level: 10 graduands across 4 programmes.
        assertEquals("10 graduands • 4 programmes", text(diploma, R.id.listMeta));
        // Diploma programmes span several campuses, so the campus chips are shown.
        assertEquals(View.VISIBLE, diploma.findViewById(R.id.chipScroller).getVisibility());
        assertEquals(4, list(diploma).getAdapter().getItemCount());

        // Choosing a campus chip narrows the four programmes down to the one run there.
        tap(diploma, "Mlale");
        assertEquals(1, list(diploma).getAdapter().getItemCount());
        assertNotNull(find(diploma, "DCD • 3 graduands • Mlale Campus"));
        tap(diploma, "Diploma in Community Development");
        Intent opened = shadowOf(diploma).getNextStartedActivity();
        assertEquals("diploma_3_dcd_list", opened.getStringExtra("fileName"));
        // Opening from a programme row sends no query, so the graduand list is not pre-filtered.
        assertNull(opened.getStringExtra(GraduandsListActivity.EXTRA_QUERY));

        // A level on one campus shows no campus chips.
        Activity masters = programmes("Masters", "Master's Degree");
        assertEquals(View.GONE, masters.findViewById(R.id.chipScroller).getVisibility());
        assertNotNull(find(masters, "MCD • 3 graduands"));
    }

    @Test
    public void programmeListCountsGenderAndFiltersByName() {
        Activity list = graduandList("masters_1_mcd_list", null);
        assertEquals("Master of Community Development", text(list, R.id.listTitle));
        assertEquals("Tengeru Campus", text(list, R.id.listCampusChip));
        // The meta line counts the file's graduands by gender: 3 rows, 2 F and 1 M.
        assertEquals("3 graduands • 2 F / 1 M", text(list, R.id.listMeta));

        ((EditText) list.findViewById(R.id.searchField)).setText("grace");
        // While a search is active, the meta line shows the matches out of the total instead.
        assertEquals("1 of 3 shown", text(list, R.id.listMeta));
        ((EditText) list.findViewById(R.id.searchField)).setText("");
        // Clearing the field brings the gender count back.
        assertEquals("3 graduands • 2 F / 1 M", text(list, R.id.listMeta));

        // A search result opens the list already filtered; no gender column counts as M.
        Activity picked = graduandList("postgraduate_1_pgdgd_list", "DAVID PAUL NYONI");
        assertEquals("1 of 3 shown", text(picked, R.id.listMeta));
        ((EditText) picked.findViewById(R.id.searchField)).setText("");
        assertEquals("3 graduands • 0 F / 3 M", text(picked, R.id.listMeta));
    }

    private static GraduandsActivity graduands(String campus) {
        Intent intent = new Intent().putExtra(GraduandsActivity.EXTRA_CAMPUS, campus);
        GraduandsActivity screen = Robolectric.buildActivity(GraduandsActivity.class, intent).setup().get();
        // The summary reading 34 total marks the end of data loading, so the callers' list and
        // chip assertions see the full data.
        await(() -> text(screen, R.id.summaryCount).equals("34 total"));
        return screen;
    }

    private static Activity programmes(String level, String title) {
        Intent intent = new Intent().putExtra("level", level).putExtra("levelTitle", title);
        // No wait follows setup here, so callers assert straight away.
        return Robolectric.buildActivity(GraduandsProgramListActivity.class, intent).setup().get();
    }

    private static Activity graduandList(String fileName, String query) {
        Intent intent = new Intent().putExtra("fileName", fileName)
                .putExtra(GraduandsListActivity.EXTRA_QUERY, query);
        return Robolectric.buildActivity(GraduandsListActivity.class, intent).setup().get();
    }

    private static RecyclerView list(Activity activity) {
        // Every graduand screen uses the same my_recycler_view id for its list.
        return activity.findViewById(R.id.my_recycler_view);
    }
}
