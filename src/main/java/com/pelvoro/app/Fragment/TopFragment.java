/*
 * Shows a fixed list of four leadership entries, each a name, a title and a drawable, in a
 * vertical scrolling list. onCreateView builds the list, wraps it in a LeadershipAdapter, inflates
 * fragment_management, and attaches the adapter and a LinearLayoutManager to its RecyclerView
 * before returning the root view.
 */
package com.pelvoro.app.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvoro.app.R;
import com.pelvoro.app.Recyclerview.LeadershipAdapter;
import com.pelvoro.app.Recyclerview.LeadershipItem;

import java.util.ArrayList;

public class TopFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is rebuilt on every onCreateView call, so each new view gets its own list, and
        // insertion order is display order.
        ArrayList<LeadershipItem> mDataset = new ArrayList<>();
        mDataset.add(new LeadershipItem("Dr. Alan Porter", "Chairperson of the Governing Board", R.drawable.chairperson));
        mDataset.add(new LeadershipItem("Prof. Brian Hale", "Rector", R.drawable.chancellor));
        mDataset.add(new LeadershipItem("Dr. Carl Dawson", "Ag. DR-ARC (Deputy Rector - Academics, Research and Consultancy)", R.drawable.vc_face));
        mDataset.add(new LeadershipItem("Dr. Diana Ellis", "Ag. DR-PFA (Deputy Rector - Planning, Finance and Administration)", R.drawable.vc_face));

        RecyclerView.Adapter mAdapter = new LeadershipAdapter(mDataset);

        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View ViewRoot = inflater.inflate(R.layout.fragment_management, container, false);

        RecyclerView mRecyclerView = ViewRoot.findViewById(R.id.my_recycler_view);
        mRecyclerView.setAdapter(mAdapter);
        // Fixed size is allowed because this fragment never adds to or removes from the list after
        // handing it to the adapter.
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        return ViewRoot;
    }
}
