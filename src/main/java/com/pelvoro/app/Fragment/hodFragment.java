/*
 * Shows sixteen staff entries, covering department heads, unit managers and campus managers, in a
 * two-column staggered grid. onCreateView builds the list, hands it to a SchoolDeansAdapter,
 * inflates fragment_hod, and wires the adapter, layout manager and default animator onto its
 * RecyclerView. Every entry uses the same face_bg drawable, so no entry has its own picture.
 */
package com.pelvoro.app.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.pelvoro.app.R;
import com.pelvoro.app.Recyclerview.LeadershipItem;
import com.pelvoro.app.Recyclerview.SchoolDeansAdapter;

import java.util.ArrayList;

public class hodFragment extends Fragment
{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Insertion order is display order; the staggered grid puts each next item into the
        // shorter column, so rows need not line up when titles wrap to different heights.
        ArrayList<LeadershipItem> mDataset = new ArrayList<LeadershipItem>();
        mDataset.add(new LeadershipItem("Dr. Emma Fields", "Ag. Director of Academics",R.drawable.face_bg));
        mDataset.add(new LeadershipItem("Prof. Frank Gordon","Manager, Research and Consultancy Unit",R.drawable.face_bg));
        mDataset.add(new LeadershipItem("Dr. George Harris","Head, Department of Community Development Studies",R.drawable.face_bg));
        mDataset.add(new LeadershipItem("Prof. Helen Irving","Head, Department of Gender and Social Welfare",R.drawable.face_bg));
        mDataset.add(new LeadershipItem("Mr. Ian Jensen","Ag. Head, Department of Planning and Project Management",R.drawable.face_bg));
        mDataset.add(new LeadershipItem("Mr. Jack Keller","Ag. Head, Department of Business Studies and Leadership",R.drawable.face_bg));
        mDataset.add(new LeadershipItem("Mr. Kevin Lowe","Ag. Manager, Academic Support Services Unit",R.drawable.face_bg));
        mDataset.add(new LeadershipItem("Mr. Liam Morris","Ag. Dean of Students",R.drawable.face_bg));
        mDataset.add(new LeadershipItem("Mr. Mark Nolan","Manager, Buhare Campus",R.drawable.face_bg));
        mDataset.add(new LeadershipItem("Eng. Noah Owens","Manager, Mabughai Campus",R.drawable.face_bg));
        mDataset.add(new LeadershipItem("Arch. Oliver Parker","Manager, Misungwi Campus",R.drawable.face_bg));
        mDataset.add(new LeadershipItem("Ms. Paula Quinn","Manager, Mlale Campus",R.drawable.face_bg));
        mDataset.add(new LeadershipItem("Mr. Peter Reed","Manager, Monduli Campus",R.drawable.face_bg));
        mDataset.add(new LeadershipItem("Mr. Quentin Shaw","Manager, Ruaha Campus",R.drawable.face_bg));
        mDataset.add(new LeadershipItem("Mr. Robert Tate","Manager, Rungemba Campus",R.drawable.face_bg));
        mDataset.add(new LeadershipItem("Mr. Samuel Upton","Manager, Uyole Campus",R.drawable.face_bg));

        // The entries use the same LeadershipItem type as the leadership list; only the adapter
        // class differs.
        RecyclerView.Adapter mAdapter = new SchoolDeansAdapter(mDataset);
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container.
        View rootview= inflater.inflate(R.layout.fragment_hod, container, false);
        RecyclerView mRecyclerView = rootview.findViewById(R.id.my_recycler_view);
        mRecyclerView.setAdapter(mAdapter);
        // Fixed size holds because the list is not changed after the adapter receives it.
        mRecyclerView.setHasFixedSize(true);

        // 2 is the span count; with VERTICAL the grid scrolls up and down and the two spans are
        // columns.
        RecyclerView.LayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        return rootview;
    }
}
