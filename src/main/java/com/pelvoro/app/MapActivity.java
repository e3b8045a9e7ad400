/*
 * Lists four fixed venues with icons and opens the tapped one in a maps app through a geo search
 * intent. VENUES and ICONS are parallel arrays read at the same index, so they must keep the same
 * length and order.
 */
package com.pelvoro.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvoro.app.ui.TopBar;

public class MapActivity extends AppCompatActivity {

    private static final String[] VENUES = {
            "Graduation Grounds", "Entrance gate", "Staff and Visitor Parking", "Lunch Venue"
    };
    private static final int[] ICONS = {
            R.drawable.ic_stadium, R.drawable.ic_door, R.drawable.ic_parking, R.drawable.ic_restaurant
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        TopBar.setup(this, getString(R.string.map), getString(R.string.brand_subtitle), true);

        LinearLayout list = findViewById(R.id.locationList);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The loop is bounded by VENUES.length and also reads ICONS[i], so ICONS must be at least
        // as long.
        for (int i = 0; i < VENUES.length; i++) {
            // Copying the venue into a final local lets each row's listener capture its own name.
            final String venue = VENUES[i];
            View row = inflater.inflate(R.layout.item_location, list, false);
            ((ImageView) row.findViewById(R.id.locationIcon)).setImageResource(ICONS[i]);
            ((TextView) row.findViewById(R.id.locationName)).setText(venue);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openInMaps(venue);
                }
            });
            list.addView(row);
        }
    }

    /** Open the venue in the device's maps app. */
    private void openInMaps(String venue) {
        // A fixed place suffix is added to the venue name to narrow the maps search.
        String query = venue + ", Hillview College, Lakeside";
        // geo:0,0?q= asks the maps app to search for the query instead of showing a coordinate;
        // Uri.encode escapes spaces and commas, e.g. "Lunch Venue" becomes "Lunch%20Venue".
        Intent geo = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(query)));
        try {
            startActivity(geo);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No maps app found", Toast.LENGTH_SHORT).show();
        }
    }
}
