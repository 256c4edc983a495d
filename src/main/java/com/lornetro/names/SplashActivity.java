/*
 * Shows the splash layout without a title bar and opens MainActivity 1.5 seconds after each
 * resume, then finishes itself.
 */
package com.lornetro.names;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.asmaulhusna99namesofallah.asmaulnabi.namesofallahandprophetmuhammadwithmeaningsinurdu.R;

public class SplashActivity extends Activity {
	private Handler handler = new Handler();
	private Runnable launchRunnable;

	/**
	 * Back is ignored, so the splash can only end by launching MainActivity.
	 */
	@Override
	public void onBackPressed() {
		return;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		
		launchRunnable = new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(SplashActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		};
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Removing the pending launch here, and posting it again in onResume, restarts the full
		// 1500 ms wait on each return and keeps MainActivity from opening while the splash is
		// paused.
		handler.removeCallbacks(launchRunnable);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		handler.postDelayed(launchRunnable, 1500);
	}
}
