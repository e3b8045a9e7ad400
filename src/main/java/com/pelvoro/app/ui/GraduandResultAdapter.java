/*
 * Shows graduands from GraduandIndex as RecyclerView rows with name, number and gender chip. When
 * showProgramme is set, each row also shows the programme short name and campus. Callers replace
 * the whole list through setItems, which triggers a full rebind. Rows are clickable only if a
 * non-null OnPick was passed to the constructor, and a click hands back that row's graduand.
 */
package com.pelvoro.app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvoro.app.R;
import com.pelvoro.app.data.GraduandIndex;

import java.util.ArrayList;
import java.util.List;

/** Lists graduands as result rows; rows are clickable only when a pick listener is given. */
public class GraduandResultAdapter extends RecyclerView.Adapter<GraduandResultAdapter.Holder> {

    public interface OnPick { void onPick(GraduandIndex.Graduand g); }

    /**
     * The adapter keeps its own list and copies entries in, so later changes to the caller's list
     * do not reach it until setItems is called again.
     */
    private final List<GraduandIndex.Graduand> items = new ArrayList<>();
    private final OnPick onPick;
    private final boolean showProgramme;

    public GraduandResultAdapter(OnPick onPick, boolean showProgramme) {
        this.onPick = onPick;
        this.showProgramme = showProgramme;
    }

    /**
     * Passing null throws on addAll after the list has already been cleared; an empty list simply
     * shows no rows.
     */
    public void setItems(List<GraduandIndex.Graduand> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_graduand_result, parent, false);
        return new Holder(v);
    }

    @Override public void onBindViewHolder(Holder h, int position) {
        GraduandIndex.Graduand g = items.get(position);
        h.name.setText(g.name);
        if (showProgramme) {
            h.programme.setVisibility(View.VISIBLE);
            h.programme.setText(g.programme.shortName);
            // For number 12 and campus X this reads "#12 • X Campus".
            h.meta.setText("#" + g.number + " • " + g.programme.campus + " Campus");
        } else {
            h.programme.setVisibility(View.GONE);
            h.meta.setText("#" + g.number);
        }
        styleGender(h.gender, g.gender);
        // The listener is set or cleared on every bind, because recycled holders would otherwise
        // keep a listener pointing at a graduand from an earlier position.
        h.itemView.setOnClickListener(onPick == null ? null : v -> onPick.onPick(g));
        h.itemView.setClickable(onPick != null);
    }

    static void styleGender(TextView v, String gender) {
        // equalsIgnoreCase returns false for null, so a null gender, or any value other than
        // female, gets the tertiary colours.
        boolean female = "Female".equalsIgnoreCase(gender);
        v.setText(gender);
        v.setBackgroundResource(female ? R.drawable.bg_chip_secondary : R.drawable.bg_chip_tertiary);
        v.setTextColor(ContextCompat.getColor(v.getContext(),
                female ? R.color.onSecondaryContainer : R.color.onTertiaryContainer));
        // A null or empty gender hides the chip, so a missing value never shows as a blank badge.
        v.setVisibility(gender == null || gender.isEmpty() ? ViewGroup.GONE : ViewGroup.VISIBLE);
    }

    @Override public int getItemCount() { return items.size(); }

    /**
     * Caches the four row views once per inflated layout so binding skips repeated findViewById
     * lookups.
     */
    static final class Holder extends RecyclerView.ViewHolder {
        final TextView name, programme, meta, gender;
        Holder(View v) {
            super(v);
            name = v.findViewById(R.id.resultName);
            programme = v.findViewById(R.id.resultProgramme);
            meta = v.findViewById(R.id.resultMeta);
            gender = v.findViewById(R.id.resultGender);
        }
    }
}
