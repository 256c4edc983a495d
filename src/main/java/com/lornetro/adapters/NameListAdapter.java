package com.lornetro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.asmaulhusna99namesofallah.asmaulnabi.namesofallahandprophetmuhammadwithmeaningsinurdu.R;

/**
 * The favourites list: one row per name, showing the name and its meaning. indexes holds the
 * stored index of each row's name.
 */
public class NameListAdapter extends BaseAdapter {
    private final Context context;
    private final String[] indexes;
    private final String[] names;
    private final String[] meanings;

    public NameListAdapter(Context context, String[] indexes, String[] names, String[] meanings) {
        this.context = context;
        this.indexes = indexes;
        this.names = names;
        this.meanings = meanings;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return indexes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_favourite, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.favNameTxt)).setText(names[position]);
        ((TextView) convertView.findViewById(R.id.favMeaningTxt)).setText(meanings[position]);
        return convertView;
    }
}
