package com.lornetro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.asmaulhusna99namesofallah.asmaulnabi.namesofallahandprophetmuhammadwithmeaningsinurdu.R;

/**
 * The favourites list: one row per name, showing the name and its meaning. indexes holds the
 * stored index of each row's name; the caller keeps them to open a row.
 */
public class NameListAdapter extends NamesGridAdapter {
    private final String[] meanings;

    public NameListAdapter(Context context, String[] indexes, String[] names, String[] meanings) {
        // The base adapter answers count and item from names, so meanings must be at least as long
        // as names.
        super(context, names, 0);
        this.meanings = meanings;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as given; both texts are written on every call, so no
            // earlier row's name or meaning stays.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favourite, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.favNameTxt)).setText((String) getItem(position));
        ((TextView) convertView.findViewById(R.id.favMeaningTxt)).setText(meanings[position]);
        return convertView;
    }
}
