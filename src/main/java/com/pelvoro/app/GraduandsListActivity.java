/*
 * Lists the graduands of one programme. onCreate resolves the programme from the "fileName" extra
 * via GraduandIndex, copies its graduands into all, and fills in the title, campus chip and gender
 * counts. It then wires the search box, whose watcher calls filter to narrow all to names
 * containing every typed word and to update the meta line. An EXTRA_QUERY value is written into
 * the box, so the first filtering runs through the watcher.
 */
package com.pelvoro.app;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvoro.app.data.GraduandIndex;
import com.pelvoro.app.ui.GraduandResultAdapter;
import com.pelvoro.app.ui.TopBar;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Every graduand in one programme. A search result tapped in the index lands here with EXTRA_QUERY set:
 * the list opens already filtered to that name.
 */
public class GraduandsListActivity extends AppCompatActivity {

    /** Opens with the search box pre-filled. */
    public static final String EXTRA_QUERY = "query";

    /**
     * Filled once in onCreate; filter only reads it.
     */
    private final List<GraduandIndex.Graduand> all = new ArrayList<>();
    private GraduandResultAdapter adapter;
    private TextView meta;
    /**
     * Stored so that filter can restore the full summary when nothing is filtered out.
     */
    private String countText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_list);

        Bundle extra = getIntent().getExtras();
        String fileName = extra == null ? null : extra.getString("fileName");
        String name = extra == null ? "" : extra.getString("programAbbreviation", "");

        GraduandIndex index = GraduandIndex.get(this);
        GraduandIndex.Programme p = fileName == null ? null : index.findProgramme(fileName);
        for (GraduandIndex.Graduand g : index.graduands) {
            // Matches by reference, so only graduands holding this same Programme object are kept;
            // when p is null, the loop keeps those whose programme is null.
            if (g.programme == p) all.add(g);
        }

        String shown = p != null ? p.shortName : name;
        TopBar.setup(this, p != null ? p.levelTitle : getString(R.string.graduates),
                getString(R.string.brand_subtitle), true);
        ((TextView) findViewById(R.id.listTitle)).setText(shown);
        if (p != null) {
            TextView campusChip = findViewById(R.id.listCampusChip);
            campusChip.setText(p.campus + " Campus");
            campusChip.setVisibility(View.VISIBLE);
        }

        int female = 0;
        for (GraduandIndex.Graduand g : all) {
            // Anything other than "Female", in any case, is counted as M, e.g. 10 graduands with 4
            // Female give "10 graduands • 4 F / 6 M".
            if ("Female".equalsIgnoreCase(g.gender)) female++;
        }
        NumberFormat nf = NumberFormat.getIntegerInstance(Locale.US);
        countText = nf.format(all.size()) + " graduands • " + nf.format(female) + " F / "
                + nf.format(all.size() - female) + " M";
        meta = findViewById(R.id.listMeta);
        meta.setText(countText);

        RecyclerView recyclerView = findViewById(R.id.my_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GraduandResultAdapter(null, false);
        recyclerView.setAdapter(adapter);

        View box = findViewById(R.id.searchBox);
        box.setVisibility(View.VISIBLE);
        EditText search = findViewById(R.id.searchField);
        search.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });
        // The adapter and meta are set before this point because filter uses both; setText fires
        // the watcher immediately.
        String initialQuery = extra == null ? null : extra.getString(EXTRA_QUERY);
        if (initialQuery != null) {
            search.setText(initialQuery);   // filters via the watcher
        } else {
            filter("");
        }
    }

    /** Client-side filter over the programme's rows (all tokens must match the name). */
    private void filter(String query) {
        // Upper-casing with Locale.ROOT makes the matching case-insensitive regardless of device
        // locale. For example, " ann  lee " becomes ["ANN", "LEE"], and an empty query yields
        // [""], whose empty token is skipped so every row passes.
        String[] tokens = query.trim().toUpperCase(Locale.ROOT).split("\\s+");
        List<GraduandIndex.Graduand> shown = new ArrayList<>();
        for (GraduandIndex.Graduand g : all) {
            String key = g.name.toUpperCase(Locale.ROOT);
            boolean ok = true;
            for (String t : tokens) {
                if (!t.isEmpty() && !key.contains(t)) { ok = false; break; }
            }
            if (ok) shown.add(g);
        }
        adapter.setItems(shown);
        // The partial count is not number-formatted, e.g. "3 of 40 shown".
        meta.setText(shown.size() == all.size() ? countText : shown.size() + " of " + all.size() + " shown");
    }
}
