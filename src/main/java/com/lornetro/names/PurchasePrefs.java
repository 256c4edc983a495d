/*
 * Stores and reads one boolean purchase flag under the key is_purchased in a private
 * SharedPreferences file. Writes commit synchronously, and reads return false when nothing has
 * been stored.
 */
package com.lornetro.names;

import android.content.Context;
import android.content.SharedPreferences;

public class PurchasePrefs {
    Context context;
    SharedPreferences prefs;
    int mode = 0; // Private mode
    SharedPreferences.Editor editor;
    public PurchasePrefs(Context context){
        this.context=context;
        prefs = this.context.getSharedPreferences("AndroidHivePref", mode);
        editor = prefs.edit();
    }

    public void setPurchased(boolean purchased){
        editor.putBoolean("is_purchased", purchased);
        editor.commit();
    }

    public boolean isPurchased(){
        return prefs.getBoolean("is_purchased", false);
    }

}
