/*
 * Shows one name per page in a swipeable pager, with play, pause, stop, repeat, favourite and
 * share controls plus banner and interstitial ads. State is shared statically: currentIndex tracks
 * the visible page and is also set by the notification receiver before launch, and
 * GlobalClass.mediaPlayer holds the single audio player that page changes, stop, back and destroy
 * release. Favourites live in default preferences under "favourite" as an underscore-joined list
 * of page indices, which the page listeners read to pick the favourite icon and the favourite
 * control rewrites. Ad reloads run only when the purchase record exists and reports not purchased.
 */
package com.lornetro.names;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.asmaulhusna99namesofallah.asmaulnabi.namesofallahandprophetmuhammadwithmeaningsinurdu.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lornetro.adapter.NameDetailPagerAdapter;
import com.lornetro.globaldata.GlobalClass;

import java.util.ArrayList;
import java.util.List;

public class AllahNameDetailActivity extends FragmentActivity
		implements MediaPlayer.OnCompletionListener {

	public Toolbar toolbar;
	ImageView backButton, playingImageView, stopButton, repeatButton,
			favouriteButton, shareButton, playingIcon, playAnimation;

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	RelativeLayout calibLayout, calibLayout1, playLayout, stopLayout,
	repeatLayout, favoriteLayout, shareLayout;

	public static NameDetailPagerAdapter pagerAdapter;
	public static GlobalClass globalApp;
	/**
	 * Index of the visible page; read to choose the audio clip, the favourite entry and the share
	 * position.
	 */
	public static int currentIndex = 0;

	String nameList[], transliterationNames[];
	TextView titleText;

	ViewPager viewPager;
	

	boolean calibrationShown;
	/**
	 * Counts page selections since onCreate; every tenth one may reload an ad.
	 */
	public int pageChangeCount = 0;

	AdView adView;
	AdRequest adRequest;

	/**
	 * adCounter is overwritten with the selected page position just before maybeShowInterstitial
	 * runs.
	 */
	int adCounter=0,initialPosition;

	/**
	 * Reloads an ad when adCounter is 5, resetting it to 0 and then incrementing to 1; otherwise
	 * it only increments. Since onPageSelected first sets adCounter to the page position, the
	 * reload happens only when page index 5 is selected.
	 */
	private void maybeShowInterstitial() {
		if (adCounter == 5) {
			if (adCounter == 5)
				adCounter = 0;
			adCounter++;
			AdManager.getInstance(this).reloadAd();
		} else {
			adCounter++;
		}
	}
	
	public void loadBannerAd() {
		// Each outcome, whether loaded, failed or closed, makes the banner visible.
		adView.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				adView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				adView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				adView.setVisibility(View.VISIBLE);
			}

		});

		adView.loadAd(adRequest);
	}

	/**
	 * Stops and releases the shared player, whether it is playing, paused, completed or idle.
	 */
	public void releaseMediaPlayer() {
		try {
			// Releasing media player.
			if (GlobalClass.mediaPlayer != null) {
				GlobalClass.mediaPlayer.stop();
				GlobalClass.mediaPlayer.release();
				GlobalClass.mediaPlayer = null;
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onBackPressed() {
		// Released first so the clip does not keep playing after the screen closes.
		releaseMediaPlayer();
		super.onBackPressed();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// The player is kept, so the next play tap starts the finished clip again from the
		// beginning.
		playingIcon.setImageResource(R.drawable.play_white);

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_allah_name_detail);

		// Rebuilds an idle player for currentIndex, which the notification may have just set, and
		// releases the old one.
		if (GlobalClass.mediaPlayer != null && !GlobalClass.mediaPlayer.isPlaying()) {
			GlobalClass.mediaPlayer.release();
			GlobalClass.mediaPlayer = MediaPlayer.create(getApplicationContext(),
					GlobalClass.namesAudio[currentIndex]);
		}
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();	
			
		//ads...	
		
		pageChangeCount = 0;	
		adRequest = new AdRequest.Builder().build();
	
	
		// Runs when AllahNamesActivity.clickCount is a multiple of 10, including 0; any exception
		// from the purchase check is ignored.
		if (AllahNamesActivity.clickCount%10 == 0) {
			try {
				if (GlobalClass.purchasePrefs != null) {
					if (!GlobalClass.purchasePrefs.isPurchased()) {
						AdManager.getInstance(this).reloadAd();
					}
				}
			} catch (Exception e) {
			}
		}

		playingIcon = (ImageView) this.findViewById(R.id.allah_Names_playing);

		toolbar = (Toolbar) findViewById(R.id.tool_bar_allah_names_detail);

		titleText = (TextView) toolbar.findViewById(R.id.actionbarTxt_detail);
		backButton = (ImageView) toolbar.findViewById(R.id.imgBack_detail);
		playAnimation = (ImageView) toolbar.findViewById(R.id.allah_Names_play_animation);
		playAnimation.setVisibility(View.GONE);

		transliterationNames = getResources().getStringArray(
				R.array.allah_names_transliteration);

		// nameList supplies the title text; its index equals the page position.
		nameList = getResources().getStringArray(
				R.array.allah_names_transliteration);

		playingImageView = (ImageView) this.findViewById(R.id.allah_Names_playing);
		stopButton = (ImageView) this.findViewById(R.id.allah_Names_stop);
		adView = (AdView) findViewById(R.id.adViewdetail);
		repeatButton = (ImageView) this.findViewById(R.id.allah_Names_repeat);
		favouriteButton = (ImageView) this
				.findViewById(R.id.allah_Names_favourite);
		shareButton = (ImageView) this.findViewById(R.id.allah_Names_share);

		favouriteButton.setImageResource(R.drawable.favorite);

		globalApp = (GlobalClass) getApplicationContext();

		globalApp.setActionBarTitle(titleText);
		// Placeholder title, replaced below once the start position is known.
		globalApp.getActionBarTitle().setText(nameList[0]);

		// Defaults to page 0; the notification passes its name number minus 1.
		initialPosition = getIntent().getIntExtra("position", 0);

		viewPager = (ViewPager) findViewById(R.id.vpPager);
			
		// Repeats the rebuild above, releasing the older idle player.
		if (GlobalClass.mediaPlayer != null && !GlobalClass.mediaPlayer.isPlaying()) {
			GlobalClass.mediaPlayer.release();
			GlobalClass.mediaPlayer = MediaPlayer.create(getApplicationContext(),
					GlobalClass.namesAudio[currentIndex]);
		}

		playLayout = (RelativeLayout) this.findViewById(R.id.play_layout);
		stopLayout = (RelativeLayout) this.findViewById(R.id.stop_layout);
		repeatLayout = (RelativeLayout) this.findViewById(R.id.repeat_layout);
		favoriteLayout = (RelativeLayout) this.findViewById(R.id.favorite_layout);
		shareLayout = (RelativeLayout) this.findViewById(R.id.share_layout);

		calibLayout = (RelativeLayout) this.findViewById(R.id.calib);
		calibLayout1 = (RelativeLayout) this.findViewById(R.id.calib_1);

		playingIcon.setImageResource(R.drawable.play_white);

		Button gotItButton = (Button) this.findViewById(R.id.got_it_detail);
		calibrationShown = prefs.getBoolean("calibration_allah", false);

		// On first launch the flag is stored and the first overlay is hidden right away, so only
		// the second overlay shows. Later launches hide both.
		if(!calibrationShown){			
			prefsEditor.putBoolean("calibration_allah", true);
			prefsEditor.commit();
			calibLayout.setVisibility(View.GONE);
		} else {
			calibLayout.setVisibility(View.GONE);
			calibLayout1.setVisibility(View.GONE);
		}

		Button gotItButton1 = (Button) this.findViewById(R.id.got_it_detail_1);
		// The first button hides both overlays, the second only the second overlay.
		gotItButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				calibLayout.setVisibility(View.GONE);
				calibLayout1.setVisibility(View.GONE);
			}
		});
		
		gotItButton1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				calibLayout1.setVisibility(View.GONE);
				
			}
		});
		
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Releases the player before finishing so audio stops with the screen.
				releaseMediaPlayer();
				finish();
				
			}
		});

		// Created with a last argument of 1; the repeat control rebuilds it with 0 on the same
		// page.
		pagerAdapter = new NameDetailPagerAdapter(this.getSupportFragmentManager(),
				AllahNameDetailActivity.this, 0, 1);
		
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(initialPosition);
		// The title shows a 1-based number, e.g. position 4 gives "5. " followed by nameList[4].
		globalApp.getActionBarTitle().setText((initialPosition + 1) + ". " + nameList[initialPosition]);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

				// Keeps currentIndex current while dragging, so the favourite icon follows the
				// page under the finger.
				currentIndex = position;
				String favourite = prefs.getString("favourite", "");
				if (!favourite.equals("")) {
					String fav[] = favourite.split("_");
					String newFav[] = new String[fav.length - 1];

					List<String> uniqueStrings = new ArrayList<>();

					// Keeps only the last copy of each repeated entry: an entry is dropped if an
					// equal one appears later. For "_3_5_3" the tokens are "", "3", "5", "3", and
					// the result is "", "5", "3".
					for (int i = 0; i < fav.length; i++) {
						int c = 0;
						for (int j = i+1; j < fav.length; j++) {
							if (fav[i].equals(fav[j])) {
								c += 1;
							}
						}
						if (c < 1) {
							uniqueStrings.add(fav[i]);
						}
					}
					// Starts at 1 to skip the empty token before the leading underscore; a match
					// sets the highlighted icon and stops, and each non-match sets the plain icon.
					for (int i = 1; i < uniqueStrings.size(); i++) {
						newFav[i - 1] = uniqueStrings.get(i);
						if (uniqueStrings.get(i).equals(currentIndex + "")) {
							favouriteButton
									.setImageResource(R.drawable.favorite_hover);
							break;
						}
						else favouriteButton
						.setImageResource(R.drawable.favorite);
					}
				}
				
			}

			@Override
			public void onPageScrollStateChanged(int position) {

			}

			@Override
			public void onPageSelected(int position) {
				// Updates the index, resets the play icon and the numbered title for the newly
				// selected page.
				currentIndex = position;
				playingIcon.setImageResource(R.drawable.play_white);

				globalApp.getActionBarTitle().setText((currentIndex + 1) + ". " + nameList[position]);

				pageChangeCount++;

				// True on the 10th, 20th and later selections since onCreate.
				if (pageChangeCount % 10 ==  0) {

					try {
						if (GlobalClass.purchasePrefs != null) {
							if (!GlobalClass.purchasePrefs.isPurchased()) {
								AdManager.getInstance(AllahNameDetailActivity.this)
										.reloadAd();
							}
						}
					} catch (Exception e) {

					}
				}

				// Releasing before creating keeps a single player in the shared field, already
				// loaded with the new page's clip.
				releaseMediaPlayer();
				GlobalClass.mediaPlayer = MediaPlayer
						.create(getApplicationContext(),
								GlobalClass.namesAudio[currentIndex]);

				String favourite = prefs.getString("favourite", "");				
				
				// Repeats the deduplication and icon check from onPageScrolled for the selected
				// page.
				if (!favourite.equals("")) {
					String fav[] = favourite.split("_");
					String newFav[] = new String[fav.length - 1];
					List<String> uniqueStrings = new ArrayList<>();

					for (int i = 0; i < fav.length; i++) {
						int c = 0;
						for (int j = i+1; j < fav.length; j++) {
							if (fav[i].equals(fav[j])) {
								c += 1;
							}
						}
						if (c < 1) {
							uniqueStrings.add(fav[i]);
						}
					}
				
					for (int i = 1; i < uniqueStrings.size(); i++) {
						newFav[i - 1] = uniqueStrings.get(i);
						
						if (uniqueStrings.get(i).equals(currentIndex + "")) {
							favouriteButton
									.setImageResource(R.drawable.favorite_hover);
							break;
						}
						else favouriteButton
						.setImageResource(R.drawable.favorite);
					}
				}
				
				// Makes the ad reload depend on the page index rather than on a running count.
				adCounter = position;
				maybeShowInterstitial();
				
			}
		});

		playLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles playback: with no player one is created for currentIndex, then it starts
				// and the icon switches to pause; a playing clip is paused instead.
				if (GlobalClass.mediaPlayer == null
						|| !GlobalClass.mediaPlayer.isPlaying()) {

					if (GlobalClass.mediaPlayer == null) {
						GlobalClass.mediaPlayer = MediaPlayer.create(
								getApplicationContext(),
								GlobalClass.namesAudio[currentIndex]);
					}

					GlobalClass.mediaPlayer.start();
					GlobalClass.mediaPlayer.setOnCompletionListener(AllahNameDetailActivity.this);

					playingIcon.setImageResource(R.drawable.pause_white);
				} else {
					GlobalClass.mediaPlayer.pause();
					playingIcon.setImageResource(R.drawable.play_white);
				}

			}
		});

		stopLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				playingIcon.setImageResource(R.drawable.play_white);

				// After release the next play tap creates a fresh player from the start of the
				// clip.
				releaseMediaPlayer();

			}
		});

		repeatLayout.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) {

				// Replaces the shared adapter with one whose last argument is 0 and returns to the
				// current page.
				pagerAdapter = new NameDetailPagerAdapter(
						AllahNameDetailActivity.this.getSupportFragmentManager(),
						AllahNameDetailActivity.this, 0, 0);

				viewPager.setAdapter(pagerAdapter);
				viewPager.setCurrentItem(currentIndex);
				pagerAdapter.notifyDataSetChanged();

			}
		});

		favoriteLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// First pass: rewrites the stored list without duplicates, each entry prefixed by
				// "_", e.g. "_3_5_3" becomes "_5_3"; an empty list stays empty.
				String favourites = prefs.getString("favourite", "");
				String newFav = "";
				if (!favourites.equals("")) {
					String fav[] = favourites.split("_");

					List<String> uniqueStrings = new ArrayList<>();

					for (int i = 0; i < fav.length; i++) {
						int c = 0;
						for (int j = i + 1; j < fav.length; j++) {
							if (fav[i].equals(fav[j])) {
								c += 1;
							}
						}
						if (c < 1) {
							uniqueStrings.add(fav[i]);
						}
					}
					for (int i = 0; i < uniqueStrings.size(); i++) {

						newFav += "_" + uniqueStrings.get(i);

					}
				}

				if (newFav.equals("")) {
					prefsEditor.putString("favourite", newFav);
					prefsEditor.commit();
				} else {
					prefsEditor.putString("favourite", newFav);
					prefsEditor.commit();
				}

				// Second pass: rebuilds the list without currentIndex, skipping the leading empty
				// token and any empty ones.
				favourites = prefs.getString("favourite", "");
				String newFavourites = "";
				boolean removed = false;
				if (!favourites.equals("")) {
					String fav[] = favourites.split("_");

					for (int i = 1; i < fav.length; i++) {

						if (fav[i].equals(currentIndex + "")) {
							removed = true;
						} else {
							if (!fav[i].equals("")) {
								newFavourites += "_" + fav[i];
							}
						}
					}
				}

				// Not present, so it is appended: "_5_3" with index 7 becomes "_5_3_7", and an
				// empty list becomes "_7". If present, the rest is stored, so removing 5 from
				// "_5_3" leaves "_3".
				if (!removed) {// FAV
					favouriteButton
							.setImageResource(R.drawable.favorite_hover);
					prefsEditor.putString("favourite", favourites
							+ "_" + currentIndex);
					prefsEditor.commit();
				} else {// NOT FAV

					favouriteButton.setImageResource(R.drawable.favorite);
					prefsEditor.putString("favourite",
							newFavourites);
					prefsEditor.commit();
				}

			}
		});

		shareLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Broadcasts the current position; the share control stays disabled until onResume
				// enables it again, which blocks repeated taps.
				Intent intent = new Intent("ShareFilter");
				intent.putExtra("position", currentIndex);
				sendBroadcast(intent);
				shareLayout.setEnabled(false);
				
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Frees the banner and the shared player when the screen is destroyed.
		if (adView != null) {
			adView.destroy();
		}

		releaseMediaPlayer();

	}

	@Override
	protected void onPause() {
		super.onPause();

		if (adView != null) {
			adView.pause();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Re-enables sharing after the share flow returns and resets the play icon.
		shareLayout.setEnabled(true);
		
		playingIcon.setImageResource(R.drawable.play_white);
		try {
			// With no purchase record neither branch runs; a banner loads only when the record
			// reports not purchased, and exceptions are ignored.
			if (GlobalClass.purchasePrefs != null) {
				if (!GlobalClass.purchasePrefs.isPurchased()) {
					loadBannerAd();
				} else {
					adView.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {

		}

	}

}
