/*
 * Adapts a list of LeadershipItem objects to a RecyclerView. onCreateViewHolder inflates the row
 * layout chosen at construction. MyViewHolder looks up the image and the two text views once per
 * row view, and onBindViewHolder fills them from the item at that position. Any row layout passed
 * in must therefore contain the imageView, textViewName and textViewTitle ids.
 */
package com.pelvoro.app.Recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvoro.app.R;

import java.util.ArrayList;

/**
 * Binds each LeadershipItem's portrait, name and title to one row of the leader layout.
 */
public class LeadershipAdapter extends RecyclerView.Adapter<LeadershipAdapter.MyViewHolder> {

    /**
     * The caller's list is stored as given, not copied, and the item count follows its size, so
     * changes to that list reach the view only after a notify call.
     */
    private ArrayList<LeadershipItem> leadershipItemData;
    private final int rowLayout;

    public LeadershipAdapter(ArrayList<LeadershipItem> data) {
        this(data, R.layout.list_layout_leader);
    }

    /** For adapters that show the same items in another row layout with the same ids. */
    LeadershipAdapter(ArrayList<LeadershipItem> data, int rowLayout) {
        this.leadershipItemData = data;
        this.rowLayout = rowLayout;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the layout's size parameters are applied.
        View listItems = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new MyViewHolder(listItems);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int listPosition) {
        // getImage must return a valid drawable resource id, because setImageResource loads it
        // again on every bind.
        LeadershipItem item = leadershipItemData.get(listPosition);
        holder.imageView.setImageResource(item.getImage());
        holder.textViewName.setText(item.getName());
        holder.textViewTitle.setText(item.getTitle());
    }

    @Override
    public int getItemCount() {
        return leadershipItemData.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView textViewName, textViewTitle;

        MyViewHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.imageView);
            this.textViewName = itemView.findViewById(R.id.textViewName);
            this.textViewTitle = itemView.findViewById(R.id.textViewTitle);
        }
    }
}
