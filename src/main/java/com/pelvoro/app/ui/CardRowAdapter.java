/*
 * Shows a list of Row values as cards built from item_card_row, each with a number, a title, an
 * optional subtitle and a Runnable run on tap. setRows replaces the whole list and rebinds every
 * row. onBindViewHolder then copies one Row into a recycled Holder whose three text views were
 * looked up once.
 */
package com.pelvoro.app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvoro.app.R;

import java.util.ArrayList;
import java.util.List;

/** Numbered card rows: a number badge, a title, an optional subtitle, and a tap action. */
public class CardRowAdapter extends RecyclerView.Adapter<CardRowAdapter.Holder> {

    /** One row; a null subtitle hides the subtitle line. */
    public static final class Row {
        final String number, title, subtitle;
        final Runnable onClick;

        public Row(String number, String title, String subtitle, Runnable onClick) {
            this.number = number;
            this.title = title;
            this.subtitle = subtitle;
            this.onClick = onClick;
        }
    }

    /**
     * Owned by the adapter and changed only through setRows.
     */
    private final List<Row> rows = new ArrayList<>();

    /** Copies the list and rebinds every row. */
    public void setRows(List<Row> list) {
        // Clearing before adding makes repeated calls replace the rows rather than append to them;
        // an empty list leaves the adapter showing nothing.
        rows.clear();
        rows.addAll(list);
        notifyDataSetChanged();
    }

    @Override public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_card_row, parent, false));
    }

    @Override public void onBindViewHolder(Holder h, int position) {
        final Row row = rows.get(position);
        h.number.setText(row.number);
        h.title.setText(row.title);
        h.subtitle.setText(row.subtitle);
        // Visibility is set both ways because holders are reused: a row without a subtitle may
        // land in a view that last showed one.
        h.subtitle.setVisibility(row.subtitle == null ? View.GONE : View.VISIBLE);
        // The listener is set again on every bind, so a reused view runs the tap action of its
        // current row and not that of the row it last showed.
        h.itemView.setOnClickListener(v -> row.onClick.run());
    }

    @Override public int getItemCount() { return rows.size(); }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView number, title, subtitle;
        Holder(View v) {
            super(v);
            number = v.findViewById(R.id.rowNumber);
            title = v.findViewById(R.id.rowTitle);
            subtitle = v.findViewById(R.id.rowSubtitle);
        }
    }
}
