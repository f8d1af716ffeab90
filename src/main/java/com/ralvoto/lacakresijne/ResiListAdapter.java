/*
 * Shows saved receipt records in a list. One record is spread across seven parallel string lists,
 * and position i in every list belongs to the same row. getView copies all seven values into the
 * row's text views and reuses views through a holder stored in each view's tag. Two getters let
 * callers read a row's courier and receipt number by position.
 */
package com.ralvoto.lacakresijne;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ResiListAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> ids;
    ArrayList<String> resiNumbers;
    ArrayList<String> senderNames;
    ArrayList<String> receiverNames;
    ArrayList<String> dates;
    ArrayList<String> statuses;
    ArrayList<String> couriers;

    /**
     * Stores the caller's lists without copying, so later edits to them change what getView reads.
     */
    public ResiListAdapter(Context c, ArrayList<String> pids,
                            ArrayList<String> nos,
                            ArrayList<String> senders,
                            ArrayList<String> receivers,
                            ArrayList<String> datelist,
                            ArrayList<String> statuslist,
                            ArrayList<String> courierlist)
    {
        context = c;
        ids = pids;
        resiNumbers = nos;
        senderNames = senders;
        receiverNames=receivers;
        dates=datelist;
        statuses = statuslist;
        couriers = courierlist;
    }

    /**
     * Reads couriers at the given list position, so that position must also be valid for this
     * list.
     */
    public String getCourier(int position) {
        return couriers.get(position);
    }

    public String getResiNumber(int position) {
        return resiNumbers.get(position);
    }

    @Override
    public int getCount() {
        // ids alone sets the row count, so every other list must hold at least as many entries, or
        // getView throws for the extra positions.
        return ids.size();
    }

    @Override
    public String getItem(int position) {
        // Returns the record's id text rather than a row object.
        return ids.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports 0 here; the record id is available through getItem instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResiViewHolder viewHolder;
        // The seven views are inflated and looked up only for a new row; recycled rows take the
        // holder from their tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listviewdatalayout, null);

            viewHolder = new ResiViewHolder();
            viewHolder.idText = (TextView) convertView.findViewById(R.id.textViewID);
            viewHolder.resiText = (TextView) convertView.findViewById(R.id.textViewNORESI);
            viewHolder.senderText = (TextView) convertView.findViewById(R.id.textViewNAMA_PENGIRIM);
            viewHolder.receiverText = (TextView) convertView.findViewById(R.id.textViewNAMA_PENERIMA);
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.textViewTANGGAL_KIRIM);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.textViewSTATUS);
            viewHolder.courierText = (TextView) convertView.findViewById(R.id.textViewKURIR);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ResiViewHolder) convertView.getTag();
        }

        // Every field is set on each call, so a recycled view never keeps text from the row it
        // showed before.
        viewHolder.idText.setText(ids.get(position));
        viewHolder.resiText.setText(resiNumbers.get(position));
        viewHolder.senderText.setText(senderNames.get(position));
        viewHolder.receiverText.setText(receiverNames.get(position));
        viewHolder.dateText.setText(dates.get(position));
        viewHolder.statusText.setText(statuses.get(position));
        viewHolder.courierText.setText(couriers.get(position));

        return  convertView;
    }

    /**
     * Caches the seven text views of one row so that binding skips findViewById.
     */
    public class ResiViewHolder {
        TextView idText;
        TextView resiText;
        TextView senderText;
        TextView receiverText;
        TextView dateText;
        TextView statusText;
        TextView courierText;
    }
}
