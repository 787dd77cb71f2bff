/*
 * List adapter for AvailableActivity that shows ClubItem rows with name, area and hole count,
 * striping backgrounds by position. The list is swapped whole through setItems, which does not
 * call notifyDataSetChanged, so callers must do that themselves.
 */
package com.weldano.smartgolf;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldano.smartgolf.course.ClubItem;

import java.util.ArrayList;
import java.util.List;

public class FieldListAdapter extends BaseAdapter {
    final AvailableActivity activity;
    /**
     * Raw List whose entries are cast to ClubItem in getView; an entry of any other type fails
     * with a ClassCastException.
     */
    private List items;

    public FieldListAdapter(AvailableActivity availableActivity) {
        items = new ArrayList();

        this.activity = availableActivity;
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for positions at or past the end instead of throwing; getView then leaves
        // that row's texts as inflated.
        return this.getCount() <= position ? null : this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on each call; convertView is not reused.
        View row = inflater.inflate(R.layout.golflist_row, null);

        // Even positions are white and odd ones light grey; e.g. position 0 gets #ffffff and
        // position 3 gets #f7f7f7.
        if ((position & 1) == 0) {
            row.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        else {
            row.setBackgroundColor(Color.parseColor("#f7f7f7"));
        }

        ClubItem item = (ClubItem)this.getItem(position);
        if (item != null) {
            TextView textView = (TextView)row.findViewById(R.id.tv_fieldname);
            textView.setText(item.getName());
            textView = (TextView)row.findViewById(R.id.tv_fieldarea);
            textView.setText(item.getArea());
            textView = (TextView)row.findViewById(R.id.tv_fieldscale);
            // Hole count gets an H suffix, e.g. 18 shows as 18H.
            textView.setText(String.valueOf(item.getHoleCount()) + "H");
        }

        return row;
    }
}
