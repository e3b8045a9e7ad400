/*
 * Checks that the app's launcher entry resolves to MainActivity, and that the home screen built
 * from that intent shows its four tiles under their titles along with a navigation bar.
 */
package com.pelvoro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherIntentOpensHomeWithTilesAndNavigation() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The package manager answers from the manifest; null would mean no launcher activity is
        // declared.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launch);
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals("Graduands", title(home, R.id.tileGraduands));
        assertEquals("Timetable", title(home, R.id.tileSchedule));
        assertEquals("Leadership", title(home, R.id.tileLeadership));
        assertEquals("Announcements", title(home, R.id.tileAnnouncements));
        assertNotNull(home.findViewById(R.id.navigation));
    }

    private static String title(MainActivity home, int tile) {
        // Each tile id holds a tileTitle text view, so one lookup serves all four tiles.
        return ((TextView) home.findViewById(tile).findViewById(R.id.tileTitle)).getText().toString();
    }
}
