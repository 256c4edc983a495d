/*
 * Shows one name page: image, transliteration, translation and detail text at an index into either
 * the Allah names (category 0) or the Prophet names (category 1). newInstance puts the position in
 * the arguments and the category and reset mode in statics. onCreate then loads the string arrays,
 * English or Urdu by the language preference, before onCreateView fills the views from them. Taps
 * on the detail text or click layout raise a per-page count shown in counterView. A "ShareFilter"
 * broadcast with a matching position makes the page save its sharing layout as a JPEG and open a
 * share chooser.
 */
package com.lornetro.names;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.asmaulhusna99namesofallah.asmaulnabi.namesofallahandprophetmuhammadwithmeaningsinurdu.R;
import com.lornetro.globaldata.GlobalClass;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class NameDetailFragment extends android.support.v4.app.Fragment {
	GlobalClass globalApp;
	private String[] transliterations;
	private String[] translations;
	private String[] details;
	/**
	 * Static, so the latest newInstance call sets it for every page, including ones already
	 * created.
	 */
	static int category;
	private final String fontName = "trado.ttf";
	int position = 0;
	public TextView counterView;
	/**
	 * Taps on this page since its view was last created; onCreateView sets it back to 0.
	 */
	public int clickCount = 0;
	/**
	 * Static like category; 0 makes each tap first write "0" to the counter.
	 */
	static int resetMode = 0;
	public int[] counts = new int[100];
	LinearLayout sharingLayout;
	IntentFilter shareFilter = new IntentFilter("ShareFilter");
	ShareReceiver shareReceiver = new ShareReceiver();
	SharedPreferences prefs;

	public NameDetailFragment() {

	}

	/**
	 * The position goes into the arguments, which the framework keeps when it re-creates the
	 * fragment, while category and reset only live in the statics.
	 */
	public static NameDetailFragment newInstance(int position, int category, int reset) {
		NameDetailFragment fragment = new NameDetailFragment();
		NameDetailFragment.category = category;
		NameDetailFragment.resetMode = reset;
		Bundle args = new Bundle();
		args.putInt("pos", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.viewpager_layout, container, false);

		position = getArguments().getInt("pos");
		globalApp = (GlobalClass) getActivity().getApplicationContext();

		sharingLayout = (LinearLayout) v.findViewById(R.id.sharing_layout);
		LinearLayout clickLayout = (LinearLayout) v.findViewById(R.id.layout_click);

		RelativeLayout weightLayout = (RelativeLayout) v.findViewById(R.id.weight_layout);
		ImageView nameDetailImg = (ImageView) v.findViewById(R.id.img_detail);
		TextView transliteration = (TextView) v.findViewById(R.id.transliterationTxt);
		TextView translation = (TextView) v.findViewById(R.id.translationTxt);
		TextView detail = (TextView) v.findViewById(R.id.detailTxt);
		counterView = (TextView) v.findViewById(R.id.tvCounter);

		// Allah names: the image index is shifted up by one while the texts are not, so position 0
		// shows allahNameImages[1] and entry 0 of each string array.
		if (category == 0) {
			if (position < 100) {
				// Only pages 84 and 85 get a weight of 1.6 for the weight layout; all others keep
				// the inflated parameters.
				if (position == 84 || position == 85) {
					weightLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.6f));
				}
				nameDetailImg.setImageResource(GlobalClass.allahNameImages[position + 1]);
				transliteration.setText(transliterations[position]);
				translation.setText(translations[position]);
				detail.setText(details[position]);
			}
		} else if (category == 1) {
			// Prophet names: image and texts share the index, so position 5 uses nameImages[5] and
			// entry 5 of each array.
			if (position < 99) {
				if (position == 62 || position == 67 || position == 98 || position == 27) {
					weightLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.6f));
				}
				nameDetailImg.setImageResource(GlobalClass.nameImages[position]);
				transliteration.setText(transliterations[position]);
				translation.setText(translations[position]);
				detail.setText(details[position]);
			}
		}

		clickCount = 0;

		// Every tap raises clickCount, but only the page whose position equals the activity's
		// currentIndex updates counterView.
		detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickCount++;

				if (category == 0) {
					// With reset mode 0 the text is set to "0" at once and the posted runnable
					// then replaces it, so a third tap shows 0 briefly, then 3.
					if (resetMode == 0) {
						if (AllahNameDetailActivity.currentIndex == position) {
							counterView.setText("0");
						}
					}
					if (AllahNameDetailActivity.currentIndex == position) {
						// Posted rather than set directly, so it runs after the current click has
						// been handled and after any "0" written above.
						counterView.post(new Runnable() {
							@Override
							public void run() {
								counterView.setText("" + clickCount);
							}
						});
					}
				} else if (category == 1) {
					if (resetMode == 0) {
						if (ProphetNamesDetailActivity.currentIndex == position) {
							counterView.setText("0");
						}
					}
					if (ProphetNamesDetailActivity.currentIndex == position) {
						counterView.post(new Runnable() {
							@Override
							public void run() {
								counterView.setText("" + clickCount);
							}
						});
					}
				}
			}
		});

		// Same counting as the detail text listener, so taps on either view add to one clickCount.
		clickLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickCount++;

				if (category == 0) {
					if (resetMode == 0) {
						if (AllahNameDetailActivity.currentIndex == position) {
							counterView.setText("0");
						}
					}
					if (AllahNameDetailActivity.currentIndex == position) {
						counterView.post(new Runnable() {
							@Override
							public void run() {
								counterView.setText("" + clickCount);
							}
						});
					}
				} else if (category == 1) {
					if (resetMode == 0) {
						if (ProphetNamesDetailActivity.currentIndex == position) {
							counterView.setText("0");
						}
					}
					if (ProphetNamesDetailActivity.currentIndex == position) {
						counterView.post(new Runnable() {
							@Override
							public void run() {
								counterView.setText("" + clickCount);
							}
						});
					}
				}
			}
		});

		return v;
	}

	/**
	 * Copies the sharing layout's drawing cache into a new bitmap and writes it as a JPEG at
	 * quality 90 to names.jpg in the external storage root, replacing any earlier file. Each share
	 * reuses that one path.
	 */
	public void shareScreenshot() {
		// create bitmap screen capture
		String mPath = Environment.getExternalStorageDirectory().toString() + "/names" + ".jpg";
		sharingLayout.setDrawingCacheEnabled(true);
		// The copy is taken before the cache is turned off, because turning it off lets the view
		// drop the cached bitmap.
		Bitmap bitmap = Bitmap.createBitmap(sharingLayout.getDrawingCache());
		sharingLayout.setDrawingCacheEnabled(false);

		File imageFile = new File(mPath);

		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(imageFile);
			int quality = 90;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
			outputStream.flush();
			outputStream.close();
			// Sharing is only started after the file has been written and closed; any I/O error
			// skips it and says so.
			shareImage(imageFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), "Could not save the screenshot", Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), "Could not save the screenshot", Toast.LENGTH_SHORT).show();
		} finally {
			try {
				if (outputStream != null) outputStream.close();
			} catch (IOException e) {
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy(), so the two must stay paired.
		getActivity().registerReceiver(shareReceiver, shareFilter);

		// Transliterations come from one array per category whatever the language; only
		// translations and details follow the preference.
		if (category == 0) {
			transliterations = getResources().getStringArray(R.array.allah_names_transliteration);
		} else if (category == 1) {
			transliterations = getResources().getStringArray(R.array.prophet_names_transliteration);
		}

		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Any language but urdu, saved or not, shows the English texts.
		String languagePref = prefs.getString("language", "");

		if (!languagePref.equals("urdu")) {
			if (category == 0) {
				translations = getResources().getStringArray(R.array.allah_names_english);
				details = getResources().getStringArray(R.array.allah_names_detail_english);
			} else if (category == 1) {
				translations = getResources().getStringArray(R.array.prophet_names_english);
				details = getResources().getStringArray(R.array.prophet_names_detail_english);
			}

		} else {
			if (category == 0) {
				translations = getResources().getStringArray(R.array.allah_names_urdu);
				details = getResources().getStringArray(R.array.allah_names_detail_urdu);
			} else if (category == 1) {
				translations = getResources().getStringArray(R.array.prophet_names_urdu);
				details = getResources().getStringArray(R.array.prophet_names_detail_urdu);
			}
		}
	}

	/**
	 * Sends the file as a file URI stream with the app name as subject and a fixed invitation
	 * text, letting the user pick the target app.
	 */
	public void shareImage(File file) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/jpeg");
		intent.putExtra(Intent.EXTRA_SUBJECT,
				getResources().getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, "I just found this Amazing App \"99 Names\" - Download here: https://play.google.com/store/apps/details?id=com.asmaulhusna99namesofallah.asmaulnabi.namesofallahandprophetmuhammadwithmeaningsinurdu");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		startActivity(Intent.createChooser(intent, "Share via"));
	}

	/**
	 * Each live page has its own receiver and gets every broadcast; only pages whose position
	 * equals the "position" extra share, and a missing extra reads as -1.
	 */
	private class ShareReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int pos = intent.getIntExtra("position", -1);
			if (pos == position) {
				// White while the drawing cache is captured, so the JPEG gets a solid background,
				// then transparent again once the file is written.
				sharingLayout.setBackgroundColor(Color.WHITE);
				shareScreenshot();
				sharingLayout.setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Paired with the registration in onCreate.
		getActivity().unregisterReceiver(shareReceiver);
	}
}
