package com.lornetro.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.asmaulhusna99namesofallah.asmaulnabi.namesofallahandprophetmuhammadwithmeaningsinurdu.R;
import com.lornetro.names.NameDetailFragment;

/**
 * One NameDetailFragment page per name of the category: 0 the names of Allah, 1 those of the
 * Prophet. reset 0 makes the pages start their counter again from 0.
 */
public class NameDetailPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Category is stored as given; the constructor treats any value other than 0 as the Prophet's
     * names.
     */
    private final int category;
    private final int reset;
    private final int count;

    public NameDetailPagerAdapter(FragmentManager fragmentManager, Context context, int category, int reset) {
        super(fragmentManager);
        this.category = category;
        this.reset = reset;
        // One page per transliteration entry of the category's array.
        count = context.getResources().getStringArray(category == 0
                ? R.array.allah_names_transliteration : R.array.prophet_names_transliteration).length;
    }

    @Override
    public Fragment getItem(int position) {
        // A page is built from position, category and reset alone, so it must be able to rebuild
        // itself from these whenever the pager recreates it.
        return NameDetailFragment.newInstance(position, category, reset);
    }

    @Override
    public int getCount() {
        return count;
    }
}
