/*
 * Feeds a spinner from a list of ChannelPojo, one text row per channel showing its group name and,
 * unless the user count is -1, that count in parentheses. getView inflates a row only when no
 * recycled view is passed in, and keeps its label in a holder stored as the view's tag, so reused
 * rows skip the lookup.
 */
package com.melletix.k9.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melletix.k9.utility.pojo.ChannelPojo;
import com.xgenplus.pata.R;

import java.util.ArrayList;

public class ChannelSpinnerAdapter extends BaseAdapter {


    /**
     * Held by reference, not copied; getCount and getView read it on every call.
     */
    ArrayList<ChannelPojo> channels;

    public ChannelSpinnerAdapter(ArrayList<ChannelPojo> channels) {
        this.channels = channels;
    }

    @Override
    public int getCount() {

        return channels.size();
    }

    @Override
    public Object getItem(int i) {
        return getItemTitle(i);
    }

    public String getItemTitle(int i) {

        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        SpinnerViewHolder holder;

        if (view == null) {
            holder = new SpinnerViewHolder();
            LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
            view = mInflater.inflate(R.layout.item_spinner_dataradio, viewGroup, false);

            holder.label = view.findViewById(R.id.grpNameNMembers);
            view.setTag(holder);
        } else {
            holder = (SpinnerViewHolder) view.getTag();
        }

        // For group "Alpha" with 3 users the label reads "Alpha (3)". Text and colour are both set
        // on every call because a recycled row still carries the values of the channel it showed
        // before.
        ChannelPojo channel = channels.get(i);
        // A user count of -1 means the count is not shown
        if(channel.getNoofuser()==-1){
            holder.label.setText(channel.getGroupName());
        }else
        holder.label.setText(channel.getGroupName() + " (" + channel.getNoofuser() + ")");
        // Group names starting with "+" are drawn in the primary colour, others in the row's usual one.
        if(channel.getGroupName().startsWith("+"))
            holder.label.setTextColor(view.getContext().getResources().getColor(R.color.colorPrimary));
        else
            holder.label.setTextColor(view.getContext().getResources().getColor(R.color.textPrimary));
        return view;
    }

    private class SpinnerViewHolder {
        TextView label;
    }

}
