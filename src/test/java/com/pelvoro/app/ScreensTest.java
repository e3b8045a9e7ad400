/*
 * Robolectric checks of the home tiles and bottom bar, the dashboard, the leadership tabs,
 * announcements, the venue map, social links, the shared top bar and three committee adapters.
 * Most tests click a view and then call assertOpened, which takes the next started intent off the
 * activity's queue, so each click is checked before the next one. Where a screen must find no app,
 * checkActivities(true) makes Robolectric throw for intents that no activity resolves, and the
 * test asserts the toast text instead.
 */
package com.pelvoro.app;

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
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.google.android.material.tabs.TabLayout;
import com.pelvoro.app.Recyclerview.BachelorAdapter;
import com.pelvoro.app.Recyclerview.BachelorItem;
import com.pelvoro.app.Recyclerview.CertificateAdapter;
import com.pelvoro.app.Recyclerview.CertificateItem;
import com.pelvoro.app.Recyclerview.DiplomaAdapter;
import com.pelvoro.app.Recyclerview.DiplomaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** Home tiles and navigation, dashboard, leadership, announcements, map, social and the top bar. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void homeTilesShowTheirTextsAndOpenTheirScreens() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tiles and screens are parallel arrays: tile i must open screens[i].
        int[] tiles = {R.id.tileGraduands, R.id.tileSchedule, R.id.tileLeadership, R.id.tileAnnouncements};
        Class<?>[] screens = {GraduandsActivity.class, TimetableGraduationActivity.class,
                LeadershipActivity.class, AnnouncementActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            View tile = home.findViewById(tiles[i]);
            // Each tile must show a drawable icon and a non-empty body before its click is
            // checked.
            assertNotNull(((ImageView) tile.findViewById(R.id.tileIcon)).getDrawable());
            assertFalse(((TextView) tile.findViewById(R.id.tileBody)).getText().toString().isEmpty());
            tile.performClick();
            assertOpened(home, screens[i]);
        }
        assertEquals("Find a graduand by name, level or campus", ((TextView) home.findViewById(R.id.tileGraduands)
                .findViewById(R.id.tileBody)).getText().toString());
    }

    @Test
    public void bottomNavigationOpensScreensAndHomeStaysSelected() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView navigation = home.findViewById(R.id.navigation);
        // Labels stay visible on every item, not only on the selected one.
        assertEquals(LabelVisibilityMode.LABEL_VISIBILITY_LABELED, navigation.getLabelVisibilityMode());
        int[] items = {R.id.navigation_schedule, R.id.navigation_graduands, R.id.navigation_map,
                R.id.navigation_dashboard};
        Class<?>[] screens = {TimetableGraduationActivity.class, GraduandsActivity.class,
                MapActivity.class, DashboardActivity.class};
        for (int i = 0; i < items.length; i++) {
            // Selecting an item starts its screen, but the selection goes back to Home afterwards.
            navigation.setSelectedItemId(items[i]);
            assertOpened(home, screens[i]);
            assertEquals(R.id.navigation_home, navigation.getSelectedItemId());
        }
        // Selecting Home while already on Home starts nothing.
        navigation.setSelectedItemId(R.id.navigation_home);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(R.id.navigation_home, navigation.getSelectedItemId());
    }

    @Test
    public void dashboardRowsOpenTheSevenSectionsInOrder() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        LinearLayout rows = dashboard.findViewById(R.id.menuList);
        String[] titles = {"Leadership", "Timetable", "Programme Book", "Announcements", "Graduands",
                "Venue Map", "Social Media"};
        Class<?>[] screens = {LeadershipActivity.class, TimetableGraduationActivity.class,
                BookActivity.class, AnnouncementActivity.class, GraduandsActivity.class,
                MapActivity.class, SocialActivity.class};
        // Exactly seven rows in the order of titles, each matched to the screen it opens.
        assertEquals(titles.length, rows.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            View row = rows.getChildAt(i);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.categoryTitle)).getText().toString());
            // Each row also needs a description and an icon besides its title.
            assertFalse(((TextView) row.findViewById(R.id.categoryDescription)).getText().toString().isEmpty());
            assertNotNull(((ImageView) row.findViewById(R.id.categoryImageView)).getDrawable());
            row.performClick();
            assertOpened(dashboard, screens[i]);
        }
    }

    @Test
    public void leadershipShowsManagementThenHeadsInAGrid() {
        LeadershipActivity leadership = Robolectric.buildActivity(LeadershipActivity.class).setup().get();
        assertEquals("Leadership", text(leadership, R.id.topBarTitle));
        // The first tab's list, found inside the fragment container, holds the four top management
        // entries.
        RecyclerView top = list(leadership);
        assertEquals(4, top.getAdapter().getItemCount());
        View first = top.getChildAt(0);
        assertEquals("Dr. Alan Porter", ((TextView) first.findViewById(R.id.textViewName)).getText().toString());
        assertEquals("Chairperson of the Governing Board",
                ((TextView) first.findViewById(R.id.textViewTitle)).getText().toString());
        assertNotNull(((ImageView) first.findViewById(R.id.imageView)).getDrawable());

        TabLayout tabs = leadership.findViewById(R.id.leadershipTabs);
        // Selecting the second tab fires onTabSelected, which swaps in the heads fragment; list
        // then finds the new fragment's RecyclerView, which holds sixteen entries.
        tabs.selectTab(tabs.getTabAt(1));
        assertNotNull(find(leadership, "Ag. Director of Academics"));
        assertEquals(16, list(leadership).getAdapter().getItemCount());
    }

    @Test
    public void announcementsRenderEachMarkdownSectionAsACard() {
        AnnouncementActivity screen = Robolectric.buildActivity(AnnouncementActivity.class).setup().get();
        LinearLayout cards = screen.findViewById(R.id.announcementList);
        // Each markdown section becomes one card, three in all, and each card's first child is its
        // text view.
        assertEquals(3, cards.getChildCount());
        String first = ((TextView) ((ViewGroup) cards.getChildAt(0)).getChildAt(0)).getText().toString();
        assertTrue(first.startsWith("Welcome to the 16th Graduation"));
        assertTrue(first.contains("Friday 4 December 2026"));
        for (int i = 0; i < cards.getChildCount(); i++) {
            String text = ((TextView) ((ViewGroup) cards.getChildAt(i)).getChildAt(0)).getText().toString();
            // No markdown syntax may remain: headings, bold marks, rules, quotes and list dashes
            // must all be turned into plain text.
            for (String mark : new String[] {"##", "**", "---", "> ", "\n- "}) {
                assertFalse(mark + " left in: " + text, text.contains(mark));
            }
        }
        // The top bar action, which opens announcements from other screens, is hidden on the
        // announcements screen itself.
        assertEquals(View.GONE, screen.findViewById(R.id.topBarAction).getVisibility());
    }

    @Test
    public void mapVenuesOpenInAMapsAppOrToast() {
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        LinearLayout venues = map.findViewById(R.id.locationList);
        // Four venues, and each must show an icon.
        assertEquals(4, venues.getChildCount());
        for (int i = 0; i < venues.getChildCount(); i++) {
            assertNotNull(((ImageView) venues.getChildAt(i).findViewById(R.id.locationIcon)).getDrawable());
        }
        tap(map, "Staff and Visitor Parking");
        Intent geo = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        // geo:0,0?q= asks a maps app to search for the venue by name and place; decode turns the
        // encoded characters back so the text can be compared.
        assertEquals("geo:0,0?q=Staff and Visitor Parking, Hillview College, Lakeside",
                android.net.Uri.decode(geo.getData().toString()));

        // From here on, starting an intent that no app resolves throws, so the next venue tap has
        // to show the toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(map, "Lunch Venue");
        assertEquals("No maps app found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void socialToolbarGoesUpAndRowsOpenTheSiteOrSayNotYet() {
        SocialActivity social = Robolectric.buildActivity(SocialActivity.class).setup().get();
        ActionBar bar = social.getSupportActionBar();
        assertEquals("Social Media", bar.getTitle().toString());
        // DISPLAY_HOME_AS_UP is a bit flag; a non-zero AND means the up arrow is shown.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        tap(social, "Website");
        Intent site = shadowOf(social).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://www.institute.example", site.getDataString());

        // A row without a link shows a toast and starts nothing.
        tap(social, "Facebook");
        assertEquals("This link is not available yet", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(social).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With no app to open the link, the toast names the link that could not be opened.
        tap(social, "Website");
        assertEquals("No app found to open https://www.institute.example", ShadowToast.getTextOfLatestToast());

        // Up goes to the parent that the manifest names.
        assertEquals(DashboardActivity.class.getName(),
                social.getSupportParentActivityIntent().getComponent().getClassName());
        // clickMenuItem returns true when the activity handles the up item.
        assertTrue(shadowOf(social).clickMenuItem(android.R.id.home));
    }

    @Test
    public void topBarBackFinishesAndActionOpensAnnouncements() {
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        assertEquals("Venue Map", text(map, R.id.topBarTitle));
        assertEquals("16th Graduation Ceremony", text(map, R.id.topBarSubtitle));
        // Secondary screens hide the logo in the top bar.
        assertEquals(View.GONE, map.findViewById(R.id.topBarLogo).getVisibility());
        assertEquals("News", text(map, R.id.topBarAction));
        map.findViewById(R.id.topBarAction).performClick();
        assertOpened(map, AnnouncementActivity.class);
        // The back control finishes the current screen.
        map.findViewById(R.id.topBarBack).performClick();
        assertTrue(map.isFinishing());

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home screen is the reverse: no back control, and the logo is shown.
        assertEquals(View.GONE, home.findViewById(R.id.topBarBack).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.topBarLogo).getVisibility());
    }

    @Test
    public void committeeAdaptersBindNameTitleAndNumber() {
        // DiplomaItem and CertificateItem take their number through setNumber, while BachelorItem
        // takes it in its constructor.
        DiplomaItem diploma = new DiplomaItem("Ms. Diana Ellis", "Secretary");
        diploma.setNumber("2");
        CertificateItem certificate = new CertificateItem("Mr. Carl Dawson", "Member");
        certificate.setNumber("3");
        RecyclerView.Adapter<?>[] adapters = {
                new BachelorAdapter(new ArrayList<>(Arrays.asList(new BachelorItem("Dr. Alan Porter", "Chair", "1")))),
                new DiplomaAdapter(new ArrayList<>(Arrays.asList(diploma))),
                new CertificateAdapter(new ArrayList<>(Arrays.asList(certificate)))};
        // Expected name, title and number for each adapter, in the same order as adapters.
        String[][] expected = {{"Dr. Alan Porter", "Chair", "1"}, {"Ms. Diana Ellis", "Secretary", "2"},
                {"Mr. Carl Dawson", "Member", "3"}};
        for (int i = 0; i < adapters.length; i++) {
            View row = bind(adapters[i]);
            assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.textViewName)).getText().toString());
            assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.textViewTitle)).getText().toString());
            assertEquals(expected[i][2], ((TextView) row.findViewById(R.id.numberText)).getText().toString());
        }
    }

    /**
     * Raw types let one helper accept adapters with different holder types.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View bind(RecyclerView.Adapter adapter) {
        // A plain FrameLayout serves as the inflation parent, so rows are built and bound without
        // a RecyclerView or a layout pass.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // createViewHolder and bindViewHolder are the public calls that reach onCreateViewHolder
        // and onBindViewHolder; only position 0 is bound, so each adapter needs at least one item.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(holder, 0);
        return holder.itemView;
    }

    private static RecyclerView list(AppCompatActivity activity) {
        // Searching inside leadershipContainer finds the list of whichever fragment is attached at
        // that moment.
        return activity.findViewById(R.id.leadershipContainer).findViewById(R.id.my_recycler_view);
    }

    private static void assertOpened(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so a later call sees the next
        // start, or null if there is none.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing opened; expected " + screen.getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }
}
