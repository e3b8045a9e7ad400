/*
 * Fills a RecyclerView with one row per BachelorItem, each row inflated from the
 * list_layout_committee_member layout. RecyclerView calls onCreateViewHolder to inflate a row and
 * cache its three TextViews in MyViewHolder. It then calls onBindViewHolder to copy the name,
 * title and number of the item at that position into those views, and getItemCount limits which
 * positions it asks for.
 */
package com.pelvoro.app.Recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvoro.app.R;

import java.util.ArrayList;

public class BachelorAdapter extends RecyclerView.Adapter<BachelorAdapter.MyViewHolder> {

    /**
     * Kept as the same list object the caller passed in, so later changes to it appear only after
     * RecyclerView is notified of them.
     */
    private ArrayList<BachelorItem> bachelorMemberItemData;

    public BachelorAdapter(ArrayList<BachelorItem> data){
        this.bachelorMemberItemData = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View listItems = inflater.inflate(R.layout.list_layout_committee_member,parent,false);

        MyViewHolder myViewHolder = new MyViewHolder(listItems);

        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int listPosition) {

        TextView nameTextViewName = holder.textViewName;
        TextView titleViewName  = holder.textViewTitle;
        TextView numberTextView = holder.textViewNumber;

        nameTextViewName.setText(bachelorMemberItemData.get(listPosition).getName());
        titleViewName.setText(bachelorMemberItemData.get(listPosition).getTitle());
        numberTextView.setText(bachelorMemberItemData.get(listPosition).getNumber());

    }

    @Override
    public int getItemCount() {

        return bachelorMemberItemData.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textViewName, textViewTitle,textViewNumber;

        MyViewHolder(View itemView) {
            super(itemView);

            // The inflated layout must contain all three ids; if one is missing its field is null
            // and binding that row throws.
            this.textViewName = itemView.findViewById(R.id.textViewName);
            this.textViewTitle = itemView.findViewById(R.id.textViewTitle);
            this.textViewNumber = itemView.findViewById(R.id.numberText);

        }
    }
}
