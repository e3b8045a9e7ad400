/*
 * Checks GraduandIndex as loaded from the app's shipped raw lists under Robolectric: how a list
 * name resolves to a programme and campus, the counts per level and campus, word search limited to
 * a campus, and empty values where gender data or a whole file is absent. Every expected number is
 * tied to the contents of those lists, so editing a list means updating these assertions.
 */
package com.pelvoro.app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The rules the graduand screens rest on, over the shipped res/raw lists. */
@RunWith(RobolectricTestRunner.class)
public class GraduandIndexTest {

    /**
     * Built through the Robolectric application context; JUnit makes a new test instance for each
     * test method, so each test reads the index through this field.
     */
    private final GraduandIndex index = GraduandIndex.get(RuntimeEnvironment.getApplication());

    @Test
    public void campusComesFromTheNameSuffixElseTengeru() {
        // The "_dcd" list gives the Mlale campus and a shorter name, while the masters list has no
        // campus suffix and falls back to Tengeru, with shortName equal to name; an unknown list
        // name gives null.
        GraduandIndex.Programme mlale = index.findProgramme("diploma_3_dcd_list");
        assertEquals("Mlale", mlale.campus);
        assertEquals("Diploma in Community Development", mlale.shortName);

        GraduandIndex.Programme masters = index.findProgramme("masters_1_mcd_list");
        assertEquals("Tengeru", masters.campus);
        assertEquals(masters.name, masters.shortName);
        assertEquals(null, index.findProgramme("masters_9_x_list"));
    }

    @Test
    public void countsPerLevelAndCampus() {
        // A null campus counts all 34 graduands, and the per-campus counts over CAMPUSES, each
        // above zero, add up to those same 34.
        assertEquals(34, index.graduands.size());
        assertEquals(10, index.countForLevel("Diploma"));
        assertEquals(4, index.programmesForLevel("Diploma").size());
        assertEquals(3, index.findProgramme("diploma_3_dcd_list").count);
        assertEquals(18, index.countForCampus("Tengeru"));
        assertEquals(2, index.countForCampus("Uyole"));
        assertEquals(34, index.countForCampus(null));
        int sum = 0;
        for (String campus : GraduandIndex.CAMPUSES) {
            assertTrue(campus, index.countForCampus(campus) > 0);
            sum += index.countForCampus(campus);
        }
        assertEquals(34, sum);
    }

    @Test
    public void searchNeedsEveryWordWithinTheCampus() {
        // "juma" matches 8 graduands across campuses, only 1 in Uyole and none in Mlale; an empty
        // query inside Uyole returns both of its 2 graduands.
        assertEquals(8, index.search("juma", null).size());
        // Words match in any order, ignoring case.
        assertEquals(names("JOHN PETER SWAI", "PETER JOHN MREMA"), names(index.search("  peter JOHN ", null)));
        assertEquals(names("FATUMA HASSANI JUMA"), names(index.search("juma hassani", null)));
        assertEquals(names("FRANK JUMA MWAMBENE"), names(index.search("juma", "Uyole")));
        assertEquals(0, index.search("juma", "Mlale").size());
        assertEquals(2, index.search("", "Uyole").size());
    }

    @Test
    public void missingGenderColumnOrFileGivesEmptyValues() {
        for (GraduandIndex.Graduand g : index.graduands) {
            // Postgraduate lists carry no gender, so it reads as ""; every other graduand is
            // Female or Male.
            if (g.programme.level.equals("Postgraduate")) assertEquals("", g.gender);
            else assertTrue(g.gender.equals("Female") || g.gender.equals("Male"));
        }
        assertTrue(GraduandIndex.readCsv(RuntimeEnvironment.getApplication(), "no_such_list").isEmpty());
    }

    private static List<String> names(String... names) {
        return List.of(names);
    }

    /**
     * Maps results to names so they compare as ordered lists, which also fixes the order search
     * must return.
     */
    private static List<String> names(List<GraduandIndex.Graduand> graduands) {
        List<String> out = new ArrayList<>();
        for (GraduandIndex.Graduand g : graduands) out.add(g.name);
        return out;
    }
}
