/*
 * Adapter backing a names grid: each cell is the name at its position, taken from the array given
 * to the constructor. The category argument is accepted but not kept.
 */
package com.lornetro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.asmaulhusna99namesofallah.asmaulnabi.namesofallahandprophetmuhammadwithmeaningsinurdu.R;

/**
 * The cells of a names grid, each showing its name; category is 0 for the names of Allah and 1
 * for those of the Prophet.
 */
public class NamesGridAdapter extends BaseAdapter {
    private final Context context;
    private final String[] names;

    public NamesGridAdapter(Context context, String[] names, int category) {
        this.context = context;
        this.names = names;
    }

    @Override
    public int getCount() {
        // One cell per array entry, so an empty array gives an empty grid.
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a click's id and position agree.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is, with only its text replaced; the layout is inflated
        // only when there is nothing to recycle.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.gridText)).setText(names[position]);
        return convertView;
    }
}
