package com.lornetro.listeners;

import android.view.View;

/**
 * Told of a tap on a drawer row; position is the adapter position, the header counted.
 */
public interface DrawerItemClickListener {
    /**
     * With the header at position 0, the first menu row arrives as 1.
     */
    void onDrawerItemClick(View view, int position);
}
