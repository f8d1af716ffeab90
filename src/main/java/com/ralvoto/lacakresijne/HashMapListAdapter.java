/*
 * Binds a list of string maps to list rows, showing each map's "kolom1" value in the date-time
 * view and its "kolom2" value in the description view. Row views are recycled through a holder
 * kept in each view's tag.
 */
package com.ralvoto.lacakresijne;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class HashMapListAdapter extends BaseAdapter {
    /**
     * Stores the caller's list reference rather than a copy, so edits to that list change what the
     * adapter reports.
     */
    public ArrayList<HashMap<String, String>> rows;
    Activity activity;

    public HashMapListAdapter (Activity activity, ArrayList<HashMap<String, String>> rows) {
        this.activity = activity;
        this.rows = rows;
    }

    @Override
    public int getCount() {
        // A null rows list reaches the catch and reports zero rows instead of throwing.
        try {
            return rows.size();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return rows.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        LayoutInflater inflater = activity.getLayoutInflater();

        RowViewHolder viewHolder;
        // The holder is built only for a newly inflated view; a recycled view already carries one
        // in its tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_row, null);

            viewHolder = new RowViewHolder();

            viewHolder.dateTimeText=(TextView) convertView.findViewById(R.id.tv_date_time);
            viewHolder.descriptionText=(TextView) convertView.findViewById(R.id.tv_desc);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RowViewHolder) convertView.getTag();
        }

        HashMap<String, String> dataList = rows.get(i);
        viewHolder.dateTimeText.setText(dataList.get("kolom1"));
        viewHolder.descriptionText.setText(dataList.get("kolom2"));


        return convertView;
    }


    private class RowViewHolder {
        TextView dateTimeText;
        TextView descriptionText;

    }


}
