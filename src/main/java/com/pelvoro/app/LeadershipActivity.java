/*
 * Shows the leadership screen as a top bar, a two-tab strip and a container whose fragment changes
 * with the tab. Tab position 0 shows TopFragment and every other position shows hodFragment, each
 * as a new instance. onCreate shows TopFragment itself so the first tab has content before any tab
 * event arrives.
 */
package com.pelvoro.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.pelvoro.app.Fragment.TopFragment;
import com.pelvoro.app.Fragment.hodFragment;
import com.pelvoro.app.ui.TopBar;

/** Leadership: one tab for the top management, one for the heads and managers. */
public class LeadershipActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leadership);
        TopBar.setup(this, getString(R.string.backgrd), getString(R.string.brand_subtitle), true);

        TabLayout tabs = findViewById(R.id.leadershipTabs);
        // Only a new selection changes the content, so reselecting the current tab keeps the
        // fragment already shown.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override public void onTabSelected(TabLayout.Tab tab) {
                show(tab.getPosition() == 0 ? new TopFragment() : new hodFragment());
            }
            @Override public void onTabUnselected(TabLayout.Tab tab) {}
            @Override public void onTabReselected(TabLayout.Tab tab) {}
        });
        // The first tab starts selected, which fires no selection event.
        show(new TopFragment());
    }

    private void show(Fragment fragment) {
        // replace removes whatever fragments the container holds before adding this one, so the
        // container holds one tab's fragment at a time.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.leadershipContainer, fragment)
                .commit();
    }
}
