package com.pelvoro.app.Recyclerview;

import com.pelvoro.app.R;

import java.util.ArrayList;

/**
 * Heads and managers: the same binding as LeadershipAdapter, in a card sized for a two-column grid.
 */
public class SchoolDeansAdapter extends LeadershipAdapter {

    public SchoolDeansAdapter(ArrayList<LeadershipItem> data) {
        super(data, R.layout.list_layout_dean);
    }
}
