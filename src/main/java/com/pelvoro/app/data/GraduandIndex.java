package com.pelvoro.app.data;

import android.content.Context;
import android.content.res.Resources;

import com.opencsv.CSVReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * In-memory index of every graduand, built once from the CSV lists shipped in
 * {@code res/raw}.
 *
 * <p>For each level, the programme list {@code program_<level>_list} is read,
 * then each programme's own graduand file. The result is held for the process
 * lifetime.
 */
public final class GraduandIndex {

    /** Qualification levels with their human titles. */
    public static final String[][] LEVELS = {
            {"Masters", "Master's Degree"},
            {"Postgraduate", "Postgraduate Diploma"},
            {"Bachelor", "Bachelor Degree"},
            {"Diploma", "Diploma (NTA Level 6)"},
            {"Certificate", "Technician Certificate (NTA Level 5)"},
            {"Basic", "Basic Technician Certificate (NTA Level 4)"},
    };

    /** The eight campuses; the first is the fallback when a name has no campus suffix. */
    public static final String[] CAMPUSES = {
            "Tengeru", "Mabughai", "Misungwi", "Mlale",
            "Monduli", "Ruaha", "Rungemba", "Uyole",
    };

    /** "Short Name - Campus Campus" -> capture both parts. */
    private static final Pattern CAMPUS_SUFFIX = Pattern.compile("^(.*) - (\\w+) Campus$");

    /**
     * Written only inside the synchronized get(); once built it is never replaced for the life of
     * the process.
     */
    private static GraduandIndex instance;

    public final List<Programme> programmes;          // all loaded programmes, in order
    public final List<Graduand> graduands;            // all loaded graduands, in order

    private GraduandIndex(List<Programme> programmes, List<Graduand> graduands) {
        // The lists cannot be resized, but each Programme's count field is still public and
        // mutable.
        this.programmes = Collections.unmodifiableList(programmes);
        this.graduands = Collections.unmodifiableList(graduands);
    }

    /** A programme (one CSV). */
    public static final class Programme {
        public final String level;        // logical key, e.g. "Masters"
        public final String levelTitle;   // "Master's Degree"
        public final String number;       // programme number from the list
        public final String name;         // full name, possibly with a campus suffix
        public final String abbreviation; // programme abbreviation
        public final String shortName;    // name without the campus suffix
        public final String campus;       // campus name, e.g. "Tengeru"
        public final String fileName;     // raw resource base name of the graduand list
        public int count;                 // graduands loaded for this programme

        Programme(String level, String levelTitle, String number, String name,
                  String abbreviation) {
            this.level = level;
            this.levelTitle = levelTitle;
            this.number = number;
            this.name = name;
            this.abbreviation = abbreviation;
            // The greedy first group splits on the last " - " before a one-word campus, so "Crop
            // Science - Uyole Campus" gives "Crop Science" and "Uyole". The campus is not checked
            // against CAMPUSES.
            Matcher m = CAMPUS_SUFFIX.matcher(name);
            if (m.matches()) {
                this.shortName = m.group(1);
                this.campus = m.group(2);
            } else {
                // No campus suffix: fall back to the main campus.
                this.shortName = name;
                this.campus = CAMPUSES[0];
            }
            // Must match the raw resource name exactly, e.g. level "Masters", number "3",
            // abbreviation "ABC" gives "masters_3_abc_list".
            this.fileName = level.toLowerCase(Locale.ROOT) + "_" + number + "_"
                    + abbreviation.toLowerCase(Locale.ROOT) + "_list";
        }
    }

    /** A single graduand. */
    public static final class Graduand {
        public final String number;       // registration number
        public final String name;         // full name as published
        public final String gender;       // "" when the row has no gender column
        public final Programme programme; // owning programme
        final String key;                 // upper-cased name, for case-insensitive match

        Graduand(String number, String name, String gender, Programme programme) {
            this.number = number;
            this.name = name;
            this.gender = gender;
            this.programme = programme;
            // Locale.ROOT keeps upper-casing independent of the device language, so search results
            // do not change with the locale.
            this.key = name.toUpperCase(Locale.ROOT);
        }
    }

    /** Lazily build (and cache) the index the first time it's asked for. */
    public static synchronized GraduandIndex get(Context context) {
        // The application context keeps the cached index from holding an activity. The first call
        // reads every CSV on the calling thread.
        if (instance == null) instance = load(context.getApplicationContext());
        return instance;
    }

    private static GraduandIndex load(Context context) {
        List<Programme> programmes = new ArrayList<>();
        List<Graduand> graduands = new ArrayList<>();
        for (String[] level : LEVELS) {
            // e.g. res/raw/program_masters_list
            String indexName = "program_" + level[0].toLowerCase(Locale.ROOT) + "_list";
            for (String[] row : readCsv(context, indexName)) {
                if (row.length < 3) continue;
                Programme p = new Programme(level[0], level[1], row[0], row[1], row[2]);
                for (String[] g : readCsv(context, p.fileName)) {
                    if (g.length < 2) continue;
                    // The third column is optional; a two-column row stores "" as gender.
                    graduands.add(new Graduand(g[0], g[1], g.length > 2 ? g[2] : "", p));
                    p.count++;
                }
                // Added even when its graduand file is missing, in which case count stays 0.
                programmes.add(p);
            }
        }
        return new GraduandIndex(programmes, graduands);
    }

    /** Reads a raw CSV into its rows (header row included); empty if the resource is missing. */
    public static List<String[]> readCsv(Context context, String rawName) {
        List<String[]> rows = new ArrayList<>();
        Resources res = context.getResources();
        // getIdentifier returns 0 for an unknown name, so a missing file gives an empty list
        // instead of an error.
        int id = res.getIdentifier(rawName, "raw", context.getPackageName());
        if (id == 0) return rows;
        try (InputStream in = res.openRawResource(id);
             CSVReader reader =
                     new CSVReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String[] line;
            while ((line = reader.readNext()) != null) rows.add(line);
        } catch (IOException e) {
            // Rows read before the failure are still returned.
            e.printStackTrace();
        }
        return rows;
    }

    /** Programmes belonging to a level, in load order. */
    public List<Programme> programmesForLevel(String level) {
        List<Programme> out = new ArrayList<>();
        for (Programme p : programmes) if (p.level.equals(level)) out.add(p);
        return out;
    }

    /** Total graduands for a level (all campuses). */
    public int countForLevel(String level) {
        int n = 0;
        for (Programme p : programmes) if (p.level.equals(level)) n += p.count;
        return n;
    }

    /** Total graduands on a campus; {@code campus == null} means whole institute. */
    public int countForCampus(String campus) {
        int n = 0;
        for (Programme p : programmes) {
            // A null campus counts every programme.
            if (campus == null || p.campus.equals(campus)) n += p.count;
        }
        return n;
    }

    /**
     * Returns null when no programme has that file name.
     */
    public Programme findProgramme(String fileName) {
        for (Programme p : programmes) if (p.fileName.equals(fileName)) return p;
        return null;
    }

    /**
     * Case-insensitive whitespace-AND contains search over full name, optionally
     * restricted to one campus.
     */
    public List<Graduand> search(String query, String campus) {
        // "  john  doe" becomes JOHN and DOE, and both must occur in the key. A null query gives
        // no words and so matches everyone.
        String[] words = query == null ? new String[0]
                : query.trim().toUpperCase(Locale.ROOT).split("\\s+");
        List<Graduand> out = new ArrayList<>();
        for (Graduand g : graduands) {
            if (campus != null && !g.programme.campus.equals(campus)) continue;
            boolean match = true;
            for (String w : words) {
                // A blank query splits into one empty word, which is skipped, so every graduand in
                // scope matches.
                if (!w.isEmpty() && !g.key.contains(w)) { match = false; break; }
            }
            if (match) out.add(g);
        }
        return out;
    }
}
