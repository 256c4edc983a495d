package com.lornetro.names;

import android.app.Activity;
import android.os.Bundle;

/**
 * Offers to remove the ads for a donation. There is no billing service here, so every answer
 * leaves the purchase unset and closes the screen.
 */
public class RemoveAdsActivity extends Activity implements DialogCallback {

	/** ConfirmDialog finishes this screen when Back is pressed in the dialog. */
	public static RemoveAdsActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the dialog is built, so that ConfirmDialog can reach this screen.
		instance = this;
		new ConfirmDialog(this, this, "Donate & Remove Ads",
				"Donate to support the app, and the ads are removed.", null, 1, this, "Donate", "")
				.show();
	}

	@Override
	public void onDialogResult(String title, int result, boolean confirmed) {
		// Every answer closes the screen, whatever title, result or confirmed hold, and no
		// purchase is recorded.
		finish();
	}
}
