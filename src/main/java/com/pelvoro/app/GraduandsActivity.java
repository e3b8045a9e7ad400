/*
 * Shows the graduand browser: a level card list without counts appears at once, then a background
 * thread loads the GraduandIndex and, back on the UI thread, builds the campus chips and calls
 * refresh. refresh is the single place that decides what the list shows: search results when the
 * query reaches MIN_QUERY characters, otherwise browse cards (levels when no campus is chosen,
 * that campus's programmes otherwise). It swaps the RecyclerView between resultAdapter and
 * cardAdapter. The campus and query fields are shared state written by chip clicks and the text
 * watcher, and campus survives recreation through saved state.
 */
package com.pelvoro.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvoro.app.data.GraduandIndex;
import com.pelvoro.app.ui.CardRowAdapter;
import com.pelvoro.app.ui.Chips;
import com.pelvoro.app.ui.GraduandResultAdapter;
import com.pelvoro.app.ui.TopBar;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Graduand search: a search box across all programmes, campus filter chips, and a card list browsed by
 * level that drills into programmes. The index is loaded off the main thread.
 */
public class GraduandsActivity extends AppCompatActivity {

    /** Optional: open on a specific campus instead of All. */
    public static final String EXTRA_CAMPUS = "campus";
    /** Minimum query length before searching. */
    private static final int MIN_QUERY = 2;

    /**
     * Locale.US grouping gives the same output on every device, e.g. 1234 becomes "1,234".
     */
    private final NumberFormat nf = NumberFormat.getIntegerInstance(Locale.US);
    private final CardRowAdapter cardAdapter = new CardRowAdapter();
    /**
     * Kept so that a click on one chip can update the selected state of every chip.
     */
    private final List<TextView> campusChips = new ArrayList<>();

    /**
     * Null until the background load finishes; refresh returns early while it is null, so text
     * typed earlier only takes effect when the load callback calls refresh.
     */
    private GraduandIndex index;
    private String campus;     // null = All
    private String query = "";
    private TextView listHeading;
    private RecyclerView recyclerView;
    private GraduandResultAdapter resultAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graduands_layout);

        TopBar.setup(this, getString(R.string.graduates), getString(R.string.brand_subtitle), true);

        campus = getIntent().getStringExtra(EXTRA_CAMPUS);
        // A saved campus overrides the one passed in the launching intent.
        if (savedInstanceState != null) {
            campus = savedInstanceState.getString("campus", campus);
        }

        listHeading = findViewById(R.id.listHeading);
        recyclerView = findViewById(R.id.my_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A tapped result passes the graduand's name as the query, so the programme list opens
        // already filtered to that person.
        resultAdapter = new GraduandResultAdapter(new GraduandResultAdapter.OnPick() {
            @Override public void onPick(GraduandIndex.Graduand g) {
                openProgramme(g.programme, g.name);
            }
        }, true);

        EditText search = findViewById(R.id.searchField);
        search.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                // Trimming makes whitespace-only input count as empty, which keeps the summary
                // card visible.
                query = s.toString().trim();
                refresh();
            }
        });

        // Show the levels right away, then load the index in the background.
        showLevelsWithoutCounts();
        // Views may only be touched on the main thread, so the loaded index is handed back through
        // runOnUiThread; the isFinishing check skips the update if the screen is already closing.
        new Thread(new Runnable() {
            @Override public void run() {
                final GraduandIndex loaded = GraduandIndex.get(GraduandsActivity.this);
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        if (isFinishing()) return;
                        index = loaded;
                        buildCampusChips();
                        refresh();
                    }
                });
            }
        }).start();
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("campus", campus);
    }

    /**
     * These rows need no index data, because tapping a level only forwards its code and title
     * strings.
     */
    private void showLevelsWithoutCounts() {
        List<CardRowAdapter.Row> rows = new ArrayList<>();
        for (int i = 0; i < GraduandIndex.LEVELS.length; i++) {
            final String[] level = GraduandIndex.LEVELS[i];
            // The card number is the 1-based position; level[1] is the display title and level[0]
            // is the code sent as the "level" extra.
            rows.add(new CardRowAdapter.Row(String.valueOf(i + 1), level[1] + " Graduands",
                    null, openLevel(level)));
        }
        cardAdapter.setRows(rows);
        recyclerView.setAdapter(cardAdapter);
    }

    private Runnable openLevel(final String[] level) {
        return new Runnable() {
            @Override public void run() {
                startActivity(new Intent(GraduandsActivity.this, GraduandsProgramListActivity.class)
                        .putExtra("level", level[0])
                        .putExtra("levelTitle", level[1]));
            }
        };
    }

    /** Open one programme's graduands, optionally carrying the search query forward. */
    private void openProgramme(GraduandIndex.Programme p, String query) {
        Intent intent = new Intent(this, GraduandsListActivity.class)
                .putExtra("fileName", p.fileName)
                .putExtra("programAbbreviation", p.name)
                .putExtra("level", p.level);
        // Programme cards pass null here, so the list opens unfiltered.
        if (query != null) {
            intent.putExtra(GraduandsListActivity.EXTRA_QUERY, query);
        }
        startActivity(intent);
    }

    // --- Campus chips -----------------------------------------------------------------------------------

    private void buildCampusChips() {
        LinearLayout row = findViewById(R.id.campusChips);
        // Both the views and the tracked list are cleared so that rebuilding does not duplicate
        // chips.
        row.removeAllViews();
        campusChips.clear();
        // The All chip carries a null value, matching the null campus, and its label shows the
        // total, e.g. "All (1,234)".
        addCampusChip(row, null, "All (" + nf.format(index.graduands.size()) + ")");
        for (String c : GraduandIndex.CAMPUSES) {
            addCampusChip(row, c, c + " (" + nf.format(index.countForCampus(c)) + ")");
        }
        ((TextView) findViewById(R.id.summaryCount)).setText(
                nf.format(index.graduands.size()) + " total");
    }

    private void addCampusChip(LinearLayout row, final String value, String label) {
        // The null-valued chip starts selected when campus is null; any other chip is selected
        // only when its value equals campus.
        TextView chip = Chips.filter(this, label, value == null ? campus == null : value.equals(campus));
        chip.setTag(value);
        chip.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                campus = value;
                for (TextView c : campusChips) {
                    Object tag = c.getTag();
                    // Applies the same rule as creation, using the tag stored on each chip.
                    Chips.setSelected(c, tag == null ? campus == null : tag.equals(campus));
                }
                refresh();
            }
        });
        campusChips.add(chip);
        row.addView(chip);
    }

    // --- Search vs browse --------------------------------------------------------------------------------

    private void refresh() {
        if (index == null) return;
        // The summary card hides as soon as any text is present, even one character below
        // MIN_QUERY; in that case the browse cards stay visible without it.
        findViewById(R.id.summaryCard).setVisibility(query.isEmpty() ? View.VISIBLE : View.GONE);
        // For example, "a" keeps the browse cards, while "ab" searches all programmes, narrowed to
        // the chosen campus when one is set.
        if (query.length() >= MIN_QUERY) {
            List<GraduandIndex.Graduand> found = index.search(query, campus);
            String where = campus == null ? "" : " in " + campus + " Campus";
            // Singular and plural differ, e.g. "1 graduand found" versus "1,250 graduands found",
            // with the campus suffix appended when one is selected.
            listHeading.setText(nf.format(found.size())
                    + (found.size() == 1 ? " graduand found" : " graduands found") + where);
            resultAdapter.setItems(found);
            recyclerView.setAdapter(resultAdapter);
        } else {
            List<CardRowAdapter.Row> rows = new ArrayList<>();
            if (campus == null) {
                listHeading.setText(R.string.levels_heading);
                for (int i = 0; i < GraduandIndex.LEVELS.length; i++) {
                    final String[] level = GraduandIndex.LEVELS[i];
                    int programmes = index.programmesForLevel(level[0]).size();
                    rows.add(new CardRowAdapter.Row(String.valueOf(i + 1), level[1] + " Graduands",
                            nf.format(index.countForLevel(level[0])) + " graduands • "
                                    + programmes + (programmes == 1 ? " programme" : " programmes"),
                            openLevel(level)));
                }
            } else {
                listHeading.setText(campus + " Campus programmes");
                // Counts only the programmes that match, so the cards are numbered 1, 2, 3…
                // without gaps.
                int n = 0;
                for (GraduandIndex.Programme p : index.programmes) {
                    if (!p.campus.equals(campus)) continue;
                    final GraduandIndex.Programme programme = p;
                    rows.add(new CardRowAdapter.Row(String.valueOf(++n), p.shortName,
                            p.levelTitle + " • " + nf.format(p.count) + " graduands",
                            new Runnable() { @Override public void run() {
                                openProgramme(programme, null);
                            } }));
                }
            }
            cardAdapter.setRows(rows);
            // Setting the adapter on every refresh is what switches the view back from search
            // results to cards.
            recyclerView.setAdapter(cardAdapter);
        }
    }

}
