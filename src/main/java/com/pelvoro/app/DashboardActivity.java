/*
 * Builds the portal home screen by inflating one menu row per section into the menuList layout,
 * each row opening its own activity when tapped. onCreate sets the content view and top bar first,
 * then calls add once per section, so the rows appear in call order.
 */
package com.pelvoro.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvoro.app.ui.TopBar;

/** Portal home: the seven sections under the header. */
public class DashboardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        TopBar.setup(this, getString(R.string.brand_title), getString(R.string.brand_subtitle), true);

        // The lookup only works after setContentView has installed the layout; moving this above
        // it would return null.
        LinearLayout list = findViewById(R.id.menuList);
        add(list, R.drawable.ic_badge, getString(R.string.backgrd), getString(R.string.backgrdinfo), LeadershipActivity.class);
        add(list, R.drawable.ic_event_note, getString(R.string.program), getString(R.string.timetable_desc), TimetableGraduationActivity.class);
        add(list, R.drawable.ic_menu_book, getString(R.string.book_title), getString(R.string.book_desc), BookActivity.class);
        add(list, R.drawable.ic_campaign, getString(R.string.announce), getString(R.string.announce_desc), AnnouncementActivity.class);
        add(list, R.drawable.ic_groups, getString(R.string.graduates), getString(R.string.graduands_desc), GraduandsActivity.class);
        add(list, R.drawable.ic_map, getString(R.string.map), getString(R.string.map_desc), MapActivity.class);
        add(list, R.drawable.ic_share_alt, getString(R.string.social), getString(R.string.social_desc), SocialActivity.class);
    }

    private void add(LinearLayout list, int icon, String title, String description, Class<?> target) {
        // Passing the list with attachToRoot false lets the row's layout params resolve against
        // the list without attaching it; the row is attached exactly once at the end by addView.
        View row = LayoutInflater.from(this).inflate(R.layout.list_layout_menu, list, false);
        ((ImageView) row.findViewById(R.id.categoryImageView)).setImageResource(icon);
        ((TextView) row.findViewById(R.id.categoryTitle)).setText(title);
        ((TextView) row.findViewById(R.id.categoryDescription)).setText(description);
        row.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Each tap starts a fresh Intent with no extras, so every target screen opens in
                // its default state.
                startActivity(new Intent(DashboardActivity.this, target));
            }
        });
        list.addView(row);
    }
}
