/*
 * Shows the programmes of one level. onCreate reads the level, title and campus from saved state
 * or the intent, loads the level's programmes from GraduandIndex and shows their totals. It adds
 * campus chips only when the programmes span more than one campus, then calls refresh to build the
 * card rows. Chip clicks change campus and call refresh again. Level, title and campus are saved
 * across recreation, and tapping a row opens GraduandsListActivity.
 */
package com.pelvoro.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvoro.app.data.GraduandIndex;
import com.pelvoro.app.ui.CardRowAdapter;
import com.pelvoro.app.ui.Chips;
import com.pelvoro.app.ui.TopBar;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Programmes under one level, optionally filtered by campus; rows use the numbered-card style.
 * Tapping a programme opens its graduand list.
 */
public class GraduandsProgramListActivity extends AppCompatActivity {

    private final NumberFormat nf = NumberFormat.getIntegerInstance(Locale.US);
    private final CardRowAdapter adapter = new CardRowAdapter();
    private final List<TextView> chips = new ArrayList<>();

    private List<GraduandIndex.Programme> programmes = new ArrayList<>();
    private String level = "";
    private String levelTitle = "";
    private String campus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_list);

        // The whole bundle comes from one source, so on recreation the saved state entirely
        // replaces the intent extras.
        Bundle extra = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (extra != null) {
            level = extra.getString("level", "");
            // With no title supplied, the level code itself is used as the title.
            levelTitle = extra.getString("levelTitle", level);
            // An absent campus leaves null, which refresh treats as no filter.
            campus = extra.getString("campus");
        }

        TopBar.setup(this, levelTitle, getString(R.string.brand_subtitle), true);
        ((TextView) findViewById(R.id.listTitle)).setText(levelTitle + " Programmes");

        RecyclerView rv = findViewById(R.id.my_recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Attached empty; refresh fills it at the end of onCreate.
        rv.setAdapter(adapter);

        GraduandIndex index = GraduandIndex.get(this);
        programmes = index.programmesForLevel(level);
        ((TextView) findViewById(R.id.listMeta)).setText(
                nf.format(index.countForLevel(level)) + " graduands • " + programmes.size()
                        + (programmes.size() == 1 ? " programme" : " programmes"));

        // Campus chips only when the level spans more than one campus.
        Set<String> campuses = new LinkedHashSet<>();
        // LinkedHashSet drops duplicates but keeps first-seen order, so the chips follow the
        // programme order.
        for (GraduandIndex.Programme p : programmes) campuses.add(p.campus);
        if (campuses.size() > 1) {
            findViewById(R.id.chipScroller).setVisibility(View.VISIBLE);
            LinearLayout chipRow = findViewById(R.id.campusChips);
            addChip(chipRow, null, "All campuses");
            for (String c : campuses) addChip(chipRow, c, c);
        } else {
            // With a single campus, a restored or passed campus that did not match it would hide
            // every row, so the filter is cleared.
            campus = null;  // nothing to filter by
        }
        // Runs after the chips are built, because refresh reads the chips list to decide whether
        // to show campus names.
        refresh();
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("level", level);
        outState.putString("levelTitle", levelTitle);
        outState.putString("campus", campus);
    }

    private void addChip(LinearLayout row, final String value, String label) {
        TextView chip = Chips.filter(this, label, value == null ? campus == null : value.equals(campus));
        chip.setTag(value);
        chip.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                campus = value;
                for (TextView c : chips) {
                    Object tag = c.getTag();
                    Chips.setSelected(c, tag == null ? campus == null : tag.equals(campus));
                }
                refresh();
            }
        });
        chips.add(chip);
        row.addView(chip);
    }

    private void refresh() {
        List<CardRowAdapter.Row> rows = new ArrayList<>();
        // Chips exist only when the level spans several campuses; only then does each subtitle
        // name the programme's campus.
        boolean multiCampus = !chips.isEmpty();
        for (final GraduandIndex.Programme p : programmes) {
            if (campus != null && !p.campus.equals(campus)) continue;
            String sub = p.abbreviation + " • " + nf.format(p.count) + " graduands"
                    + (multiCampus ? " • " + p.campus + " Campus" : "");
            // Uses the programme's own number instead of a position, so a campus filter can leave
            // gaps in the numbering.
            rows.add(new CardRowAdapter.Row(p.number, p.shortName, sub, new Runnable() {
                @Override public void run() {
                    startActivity(new Intent(GraduandsProgramListActivity.this, GraduandsListActivity.class)
                            .putExtra("fileName", p.fileName)
                            .putExtra("programAbbreviation", p.name)
                            .putExtra("level", level));
                }
            }));
        }
        adapter.setRows(rows);
    }
}
