/*
 * Records in the private "SettingsPref" preferences that the rate-us popup was shown. The
 * constructor opens the store and one editor, and markRateUsPopupShown reuses that editor and
 * commits synchronously.
 */
package com.lornetro.globaldata;

import android.content.Context;
import android.content.SharedPreferences;

public class RateUsPrefs {
	
	Context context;	
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	
	int mode = Context.MODE_PRIVATE;
	
	public RateUsPrefs(Context context) {
		this.context = context;	
		this.prefs = context.getSharedPreferences("SettingsPref", mode);
		this.edit = prefs.edit();	
	}
	
	public void markRateUsPopupShown() {
        edit.putBoolean("rate_us_popup", true);
        edit.commit();
    }
}
