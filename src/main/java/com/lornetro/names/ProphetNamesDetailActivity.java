/*
 * Detail screen for the names of the Prophet: a ViewPager of NameDetailFragment pages, with a
 * title bar, favourite, repeat and share controls and a banner. Each page change goes through
 * showPage, which updates the static currentIndex, the title and the favourite icon; every control
 * then acts on currentIndex. Favourites live in one preference string, and the interstitial is
 * reloaded on every tenth grid tap or page swipe for users who have not purchased.
 */
package com.lornetro.names;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.asmaulhusna99namesofallah.asmaulnabi.namesofallahandprophetmuhammadwithmeaningsinurdu.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lornetro.adapter.NameDetailPagerAdapter;
import com.lornetro.globaldata.GlobalClass;

import java.util.Arrays;

/**
 * Detail pager for the names of the Prophet. They have no audio of their own, so there is no play
 * or stop; favourites are kept under "favourite_" as "_i_j".
 */
public class ProphetNamesDetailActivity extends FragmentActivity {

	/** The page shown; NameDetailFragment counts taps only on this page. */
	public static int currentIndex = 0;

	/**
	 * Default shared preferences, which hold the "favourite_" string.
	 */
	SharedPreferences prefs;
	String[] nameList;
	TextView titleText;
	ImageView favouriteButton;
	View shareLayout;
	ViewPager viewPager;
	AdView adView;
	/**
	 * Swipes seen by this instance; it starts again at 0 each time the screen is created.
	 */
	int pageChangeCount = 0;

	private boolean isFavourite(int index) {
		// Splitting "_3_7" gives "", "3" and "7", so index 3 matches and index 1 does not; an
		// empty or absent string never matches.
		return Arrays.asList(prefs.getString("favourite_", "").split("_")).contains(index + "");
	}

	private void showPage(int position) {
		currentIndex = position;
		// The title is numbered from 1: position 0 shows "1. " followed by the first name.
		titleText.setText((position + 1) + ". " + nameList[position]);
		favouriteButton.setImageResource(isFavourite(position) ? R.drawable.favorite_hover : R.drawable.favorite);
	}

	/** Reloads the interstitial when count is a multiple of ten, for users who have not purchased. */
	private void reloadAdOnTenth(int count) {
		// A count of 0 also passes the modulo test. When purchasePrefs is null no reload happens.
		if (count % 10 == 0 && GlobalClass.purchasePrefs != null && !GlobalClass.purchasePrefs.isPurchased()) {
			AdManager.getInstance(this).reloadAd();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allah_name_detail);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		nameList = getResources().getStringArray(R.array.prophet_names_transliteration);
		titleText = (TextView) findViewById(R.id.actionbarTxt_detail);
		favouriteButton = (ImageView) findViewById(R.id.allah_Names_favourite);
		shareLayout = findViewById(R.id.share_layout);
		viewPager = (ViewPager) findViewById(R.id.vpPager);
		adView = (AdView) findViewById(R.id.adViewdetail);

		// Play, stop and the other audio views are hidden, as this screen has no recitation.
		for (int id : new int[] { R.id.allah_Names_play_animation, R.id.play_layout, R.id.stop_layout,
				R.id.calib, R.id.calib_1 }) {
			findViewById(id).setVisibility(View.GONE);
		}
		// Checks the grid's tap count once on creation; the tap that opened this screen is already
		// in it.
		reloadAdOnTenth(ProphetNamesActivity.clickCount);

		// Category 1 is the Prophet's names; reset 1 keeps the pages' counters.
		viewPager.setAdapter(new NameDetailPagerAdapter(getSupportFragmentManager(), this, 1, 1));
		int initialPosition = getIntent().getIntExtra("position", 0);
		viewPager.setCurrentItem(initialPosition);
		// setCurrentItem before the listener exists does not reach showPage, so the first page is
		// shown by hand.
		showPage(initialPosition);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
				// Pre-increment makes the first swipe count 1, so the tenth swipe, with count 10,
				// is the first that can reload.
				reloadAdOnTenth(++pageChangeCount);
			}
		});

		findViewById(R.id.imgBack_detail).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.repeat_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new adapter in reset mode 0 makes the pages count again from 0.
				int page = currentIndex;
				viewPager.setAdapter(new NameDetailPagerAdapter(getSupportFragmentManager(),
						ProphetNamesDetailActivity.this, 1, 0));
				viewPager.setCurrentItem(page);
			}
		});

		findViewById(R.id.favorite_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adds "_index" when absent; otherwise drops every copy of it.
				String favourites = prefs.getString("favourite_", "");
				if (isFavourite(currentIndex)) {
					// Rebuilds the string without the empty leading piece and without any copy of
					// the index: "_3_7_3" with index 3 becomes "_7".
					String kept = "";
					for (String entry : favourites.split("_")) {
						if (!entry.equals("") && !entry.equals(currentIndex + "")) {
							kept += "_" + entry;
						}
					}
					prefs.edit().putString("favourite_", kept).commit();
				} else {
					// Appending to an empty string gives "_3", the form isFavourite splits.
					prefs.edit().putString("favourite_", favourites + "_" + currentIndex).commit();
				}
				// Redrawing the page swaps the icon to match the new state.
				showPage(currentIndex);
			}
		});

		shareLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The page's fragment shares its screenshot; the button waits for onResume.
				Intent intent = new Intent("ShareFilter");
				intent.putExtra("position", currentIndex);
				sendBroadcast(intent);
				// Disabled so that repeated taps cannot send more broadcasts until the screen
				// resumes.
				shareLayout.setEnabled(false);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables sharing whenever the screen returns, for example after the share sheet
		// closes.
		shareLayout.setEnabled(true);
		// The banner is asked for on each resume while not purchased; it is hidden when purchased
		// or when purchasePrefs is null.
		if (GlobalClass.purchasePrefs != null && !GlobalClass.purchasePrefs.isPurchased()) {
			adView.loadAd(new AdRequest.Builder().build());
		} else {
			adView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The banner is paused and destroyed with the activity's own lifecycle.
		adView.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adView.destroy();
	}
}
