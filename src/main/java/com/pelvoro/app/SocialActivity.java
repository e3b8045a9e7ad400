/*
 * Shows a toolbar with up navigation and reacts to row taps through a public onClick(View) method.
 * That signature is the one a layout's android:onClick attribute calls. Only the website row maps
 * to a URL, which opens in a browser; any other row shows a toast.
 */
package com.pelvoro.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class SocialActivity extends AppCompatActivity {
    GridView gridView;

    private static final String TICD_WEBSITE = "https://www.institute.example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_layout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is not null here because setSupportActionBar was called just before.
        getSupportActionBar().setElevation(5);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
    }

    public void onClick(View view) {
        // Only the website row has a link; other rows show a notice.
        String url = "";
        if (view.getId() == R.id.web_row) {
            url = TICD_WEBSITE;
        }
        // Any view other than web_row leaves url empty and stops here.
        if (url.isEmpty()) {
            Toast.makeText(this, "This link is not available yet", Toast.LENGTH_SHORT).show();
            return;
        }
        startWebView(url);
    }

    private void startWebView(String url) {
        // ACTION_VIEW with an http(s) URI lets the system pick a browser.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No app found to open " + url, Toast.LENGTH_SHORT).show();
        }
    }
}
