/*
 * Shows a grid of prophet names and plays one recitation clip, showing each name as playback
 * reaches that name's start time. The play button hides the grid and calls togglePlayback, which
 * creates the player on the first tap and pauses or resumes it after that. While audio plays,
 * updateTask keeps reposting itself through the handler and calls updateName, which compares the
 * player position with timestamps[currentIndex] and moves the index forward. The back arrow, the
 * back key and the completion listener each show the grid again, release the player and set it to
 * null, so the next tap starts again from the first name. A phone state listener pauses the audio
 * during calls, and a grid tap opens the detail screen at that position.
 */
package com.lornetro.names;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.asmaulhusna99namesofallah.asmaulnabi.namesofallahandprophetmuhammadwithmeaningsinurdu.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lornetro.globaldata.GlobalClass;

public class ProphetNamesActivity extends Activity {

	String[] arabicNames;
	/**
	 * Passed to the grid adapter in onCreate, so a grid position is an index into this array.
	 */
	String[] transliterationNames;

	AdRequest adRequest;
	AdView adView;

	ImageView nameImage, backImage, playButton;
	String audioResource = "";
	/**
	 * Index of the next name to show. It is reset to 0 when a new player is created and when back
	 * stops playback.
	 */
	private int currentIndex = 0;
	/**
	 * Created while the activity is constructed, so its runnables run on that thread, which lets
	 * updateName touch views directly.
	 */
	private final Handler handler = new Handler();
	/**
	 * Null means no playback session. A non-null player is either playing or paused.
	 */
	private MediaPlayer mediaPlayer = null;
	/**
	 * Entry i goes with timestamps[i] and GlobalClass.nameImages[i]. updateName checks bounds
	 * against this array's length only, so the other two arrays must be at least as long.
	 */
	static final String[] prophetNames = new String[] { "Muhammad", "Ahmed",
			"Hamid", "Mahmood", "Qasim", "Aaqib", "Faateh", "Shahid", "Hashir",
			"Rasheed", "Mashhood", "Basheer", "Nazir", "Da'i", "Shafi", "Hadi",
			"Mahdi", "Mahi", "Munji", "Nahi", "Rasool", "Nabi", "Ummi",
			"Tihami", "Hashmi", "Abtahi", "Aziz", "Haris Alaikum", "Ra'uf",
			"Raheem", "Taha", "Mujtaba", "Tasin", "Murtada", "Ha-mim",
			"Mustafa", "Yasin", "Aula", "Muzammil", "Wali", "Muddaththir",
			"Mateen", "Mussadiq", "Tayyib", "Nasir", "Mansur", "Misbah",
			"Aamir", "Hijazi", "Nazari", "Quraishi", "Muzarr", "Nabi At-Tauba",
			"Hafiz", "Kamil", "Sadiq", "Amin", "Abdullah", "Kalimullah",
			"Habibullah", "Najiyullah", "Safiullah", "Khaatimul-Anbiya",
			"Haseeb", "Mujeeb", "Shakoor", "Muqtasid", "Rasul-ur-Rahmat",
			"Qawi", "Hafi", "Mamoon", "Maloom", "Haqq", "Mubeen", "Mutee",
			"Awwal", "Akhir", "Zahir", "Batin", "Yateem", "Karim", "Hakeem",
			"Sayyid", "Siraj", "Munir", "Muharram", "Mukarram", "Mubashir",
			"Mudhakkir", "Mutahhar", "Qarib", "Khalil", "Madd'u", "Jawwad",
			"Khatim", "Aadil", "Shahir", "Shaheed", "Rasool Al-Malahim",
			"Muhammad(PBUH)" };
	// Start position in ms of each name within the recitation audio
	private int[] timestamps = { 0, 3566, 5524, 7554, 9997, 11711, 14062,
			15990, 18236, 20386, 22616, 24997, 27165, 29084, 30912, 33153,
			35518, 37349, 39688, 41628, 43654, 46223, 48566, 51158, 53833,
			56324, 59040, 61340, 66429, 68894, 71945, 73798, 76240, 78427,
			80809, 83301, 85643, 90174, 92133, 94722, 96985, 99384, 101740,
			104319, 106576, 108649, 111316, 114034, 116182, 118930, 121521,
			124316, 127236, 130834, 133427, 135376, 137649, 139819, 144275,
			148809, 153662, 158004, 162837, 170269, 172766, 175243, 177754,
			180323, 184637, 186692, 188945, 191444, 193813, 195877, 197919,
			200083, 202249, 204530, 207001, 208597, 210965, 213111, 215784,
			217717, 220091, 222569, 225383, 227719, 230438, 232984, 235353,
			237605, 239986, 242572, 245522, 247778, 249958, 252649, 254909,
			299141 };

	/**
	 * Grows from 1% to 90% of the view's size around its centre over 3 seconds, and is restarted
	 * for every new name.
	 */
	private Animation scaleAnimation;

	GridView gridView;

	private TextView nameText;

	GlobalClass globalData;
	private TextView counterText;
	/**
	 * Static, so it outlives the activity. onCreate resets it and each grid tap increments it.
	 */
	public static int clickCount = 0;
	public Toolbar toolbar;
	TextView actionBarText;
	/**
	 * Static flag that onResume reads to pick the play or pause icon. Playback start sets it true
	 * and completion sets it false.
	 */
	public static boolean audioPlaying = false;
	RelativeLayout animationLayout;
	TelephonyManager telephonyManager;

	/**
	 * With no player, this builds one from the raw clip, shows the first image and starts the
	 * update loop. With an existing player, it only pauses or resumes it.
	 */
	private void togglePlayback() {

		if (mediaPlayer == null) {
			currentIndex = 0;

			audioResource = "raw/" + "m_asma";
			int resID = getResources().getIdentifier(audioResource, "raw",
					getPackageName());
			try {
				if (mediaPlayer != null) {
					mediaPlayer.release();
					mediaPlayer = null;
				}

				// MediaPlayer.create returns a player that is already prepared.
				mediaPlayer = MediaPlayer.create(ProphetNamesActivity.this,
						resID);

				// Completion brings back the grid, stops the update loop and releases the player.
				// Clearing audioPlaying makes onResume show the play icon.
				mediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								mediaPlayer.pause();
								mediaPlayer.release();
								nameImage.setVisibility(View.GONE);
								animationLayout.setVisibility(View.GONE);
								gridView.setEnabled(true);
								gridView.setVisibility(View.VISIBLE);
								playButton
										.setImageResource(android.R.drawable.ic_media_play);
								audioPlaying = false;
								mediaPlayer = null;
								handler.removeCallbacks(updateTask);
							}
						});

				mediaPlayer.prepare();

			} catch (Exception e) {
				e.printStackTrace();
			}

			mediaPlayer.start();
			playButton.setImageResource(android.R.drawable.ic_media_pause);
			gridView.setVisibility(View.GONE);
			nameImage.setVisibility(View.VISIBLE);
			// The first image is set right away, before updateTask has run even once.
			nameImage.setImageResource(GlobalClass.nameImages[0]);
			audioPlaying = true;
			nameImage.startAnimation(scaleAnimation);

			// Removing any queued copy before posting keeps exactly one self-reposting loop alive.
			// Without it, repeated taps would stack loops.
			handler.removeCallbacks(updateTask);

			handler.postDelayed(updateTask, 0);

		} else {
			if (mediaPlayer != null) {

				// Pausing stops the loop, so currentIndex freezes. Resuming restarts the loop
				// without resetting the index, so display carries on from the same name.
				if (mediaPlayer.isPlaying()) {

					handler.removeCallbacks(updateTask);
					mediaPlayer.pause();
					playButton.setImageResource(android.R.drawable.ic_media_play);
				} else {

					mediaPlayer.start();
					playButton
							.setImageResource(android.R.drawable.ic_media_pause);
					nameImage.startAnimation(scaleAnimation);

					handler.removeCallbacks(updateTask);

					handler.postDelayed(updateTask, 0);
				}
			}
		}

	}

	/**
	 * Shows at most one name per call. Example: at position 4000 ms with currentIndex 1, 4000 >=
	 * 3566, so it shows "Ahmed" with counter "2" and the index becomes 2. Later calls change
	 * nothing until the position reaches 5524.
	 */
	private final void updateName() {
		if (currentIndex < prophetNames.length
				&& mediaPlayer.getCurrentPosition() >= timestamps[currentIndex]) {
			final String name = prophetNames[currentIndex];
			nameText.setText(name);
			counterText.setText(String.valueOf(currentIndex + 1));
			nameImage.setImageResource(GlobalClass.nameImages[currentIndex]);
			nameImage.startAnimation(scaleAnimation);
			Log.e("Names:", String.valueOf(currentIndex));
			// The index moves past the last name, so after the final timestamp nothing more is
			// shown until playback ends.
			currentIndex++;
		}

	}

	/**
	 * pausedByCall marks only pauses this listener made, so a pause the user chose before a call
	 * is not undone when the phone goes idle. The update loop is not stopped here, so names carry
	 * on once start() resumes the audio.
	 */
	PhoneStateListener phoneListener = new PhoneStateListener() {
		private boolean pausedByCall = false;

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			if (mediaPlayer != null) {
				switch (state) {
				case TelephonyManager.CALL_STATE_RINGING:
					// Phone is ringing
					if (mediaPlayer.isPlaying()) {
						// If media player is playing, pause it
						pausedByCall = true;
						mediaPlayer.pause();
					}
					break;
				case TelephonyManager.CALL_STATE_IDLE:
					// phone call ended/dropped/ended ringing
					if (pausedByCall) {
						// If call dropped or user reject incoming call
						if (mediaPlayer != null) {
							pausedByCall = false;

							mediaPlayer.start();
						}
					}
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					if (mediaPlayer.isPlaying()) {
						pausedByCall = true;
						mediaPlayer.pause();
					}
					break;

				}
			}
			super.onCallStateChanged(state, incomingNumber);
		}

	};

	/**
	 * Reposts itself with zero delay, so updateName runs over and over on the handler's thread
	 * until pause, back, completion or onDestroy removes it.
	 */
	public Runnable updateTask = new Runnable() {
		@Override
		public void run() {
			updateName();
			handler.postDelayed(this, 0);
		}

	};

	/**
	 * Every listener outcome except leaving the application makes the banner visible, including a
	 * failed load.
	 */
	public void loadAd() {
		adView.setAdListener(new com.google.android.gms.ads.AdListener() {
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

	@Override
	public void onBackPressed() {

		// A grid tap disables the play button before the detail screen opens, so it is enabled
		// again here.
		playButton.setEnabled(true);
		// Both branches stop the same way: rewind, pause, show the grid again and release the
		// player. Only a back press with no player leaves the activity.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {

			handler.removeCallbacks(updateTask);
			playButton.setEnabled(true);
			mediaPlayer.seekTo(0);
			currentIndex = 0;
			mediaPlayer.pause();
			playButton.setImageResource(android.R.drawable.ic_media_play);
			animationLayout.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			gridView.setEnabled(true);
			nameImage.clearAnimation();
			// The player is released and cleared, so the next play tap creates a new player.
			mediaPlayer.release();
			mediaPlayer = null;

		} else if (mediaPlayer != null) {
			handler.removeCallbacks(updateTask);
			mediaPlayer.seekTo(0);
			currentIndex = 0;
			mediaPlayer.pause();
			playButton.setImageResource(android.R.drawable.ic_media_play);
			animationLayout.setVisibility(View.GONE);
			gridView.setEnabled(true);
			gridView.setVisibility(View.VISIBLE);
			nameImage.clearAnimation();
			mediaPlayer.release();
			mediaPlayer = null;
		} else {
			super.onBackPressed();
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prophet_names);

		// Both axes scale from 0.01 to 0.9, with the pivot at 0.5 of the view's own width and
		// height, so the image grows out of its centre.
		scaleAnimation = new ScaleAnimation(0.01f, 0.9f, 0.01f, 0.9f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnimation.setDuration(3000);

		// The cast works only if the app's Application class is GlobalClass.
		globalData = (GlobalClass) getApplicationContext();
		counterText = (TextView) findViewById(R.id.Counter);
		nameText = (TextView) findViewById(R.id.Dua_Name_TV);

		animationLayout = (RelativeLayout) findViewById(R.id.animation_layout_prophet);
		

		nameImage = (ImageView) findViewById(R.id.Name_Image_Arabic11);

		arabicNames = getResources().getStringArray(R.array.allah_names_arabic);
		transliterationNames = getResources().getStringArray(
				R.array.prophet_names_transliteration);
		adRequest = new AdRequest.Builder().build();
		toolbar = (Toolbar) findViewById(R.id.tool_bar_allah_names);
		adView = (AdView) findViewById(R.id.adView);
		actionBarText = (TextView) toolbar
				.findViewById(R.id.actionbarTxt_detail);
		// Needed because the static counter keeps its value from any earlier instance of this
		// activity.
		clickCount = 0;
		
		gridView = (GridView) findViewById(R.id.grid);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				clickCount++;
				
				// Play stays disabled while the detail screen is opening. onResume enables it
				// again when this screen returns.
				playButton.setEnabled(false);

				Intent i=new Intent(ProphetNamesActivity.this, ProphetNamesDetailActivity.class);
				i.putExtra("position", position);
				// The index reaches the detail screen in two ways: as an intent extra and through
				// its static field.
				ProphetNamesDetailActivity.currentIndex=position;
				
				
				i.putExtra("from", "Prophet");
					
				startActivity(i);

			}
		});

		backImage = (ImageView) toolbar.findViewById(R.id.imgBack_detail);

		// Stops playback the same way onBackPressed does. When there is no player, it calls
		// finish() directly.
		backImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				playButton.setEnabled(true);
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {

					handler.removeCallbacks(updateTask);
					mediaPlayer.seekTo(0);
					currentIndex = 0;
					mediaPlayer.pause();
					gridView.setEnabled(true);
					playButton
							.setImageResource(android.R.drawable.ic_media_play);
					animationLayout.setVisibility(View.GONE);
					gridView.setVisibility(View.VISIBLE);
					nameImage.clearAnimation();
					mediaPlayer.release();
					mediaPlayer = null;

				} else if (mediaPlayer != null) {
					handler.removeCallbacks(updateTask);
					mediaPlayer.seekTo(0);
					currentIndex = 0;
					mediaPlayer.pause();
					playButton
							.setImageResource(android.R.drawable.ic_media_play);
					animationLayout.setVisibility(View.GONE);
					gridView.setEnabled(true);
					gridView.setVisibility(View.VISIBLE);
					nameImage.clearAnimation();
					mediaPlayer.release();
					mediaPlayer = null;

				} else {
					finish();
				}

			}
		});

		playButton = (ImageView) findViewById(R.id.allah_Names_play_animation);
		playButton.setVisibility(View.VISIBLE);

		playButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The grid is hidden before toggling. A pause tap does not show it again, so the
				// grid stays hidden until back or completion.
				gridView.setVisibility(View.GONE);
				gridView.setEnabled(false);
				nameImage.setVisibility(View.VISIBLE);
				animationLayout.setVisibility(View.VISIBLE);
				
					togglePlayback();
				

			}
		});

		actionBarText.setText("Names of Prophet(PBUH)");

		com.lornetro.adapters.NamesGridAdapter adapter = new com.lornetro.adapters.NamesGridAdapter(
				ProphetNamesActivity.this, transliterationNames, 1);

		gridView.setAdapter(adapter);

		// Call-state events go to phoneListener from here on. onDestroy removes the registration
		// with LISTEN_NONE.
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null)
			telephonyManager.listen(phoneListener,
					PhoneStateListener.LISTEN_CALL_STATE);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adView != null)
			adView.destroy();
		// The name updates stop, and the player is paused, rewound and released.
		handler.removeCallbacks(updateTask);
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(0);
			
			mediaPlayer.pause();
			mediaPlayer.release();
		}

		if (telephonyManager != null)
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
	
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adView != null)
			adView.pause();
		
	}

	@Override
	protected void onResume() {
		// Runs when returning from the detail screen too, so the grid and play button are enabled
		// again here.
		super.onResume();
		
		gridView.setEnabled(true);
		playButton.setEnabled(true);

		playButton.setVisibility(View.VISIBLE);
		// If audioPlaying is set but the player is paused or null, the icon is left as it was.
		if (audioPlaying) {
			if (mediaPlayer != null) {

				if (mediaPlayer.isPlaying()) {

					playButton
							.setImageResource(android.R.drawable.ic_media_pause);
				}
			}
		} else {
			playButton.setImageResource(android.R.drawable.ic_media_play);
		}

		
		// The banner is touched only when GlobalClass.adLoader exists. If it has not loaded, this
		// banner is requested. Otherwise the banner is shown. Any exception here is caught and
		// ignored.
		try {
			if (GlobalClass.adLoader != null) {
				if (!GlobalClass.adLoader.isLoaded())
					loadAd();
				else
					adView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}

		

	}
}
