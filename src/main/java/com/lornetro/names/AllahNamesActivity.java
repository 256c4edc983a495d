/*
 * Screen listing the names of Allah in a grid built from the transliteration resource array. A tap
 * counts itself in the static clickCount, records the tapped position in
 * AllahNameDetailActivity.currentIndex and in the intent, and opens the detail screen. The back
 * arrow closes this screen.
 */
package com.lornetro.names;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.asmaulhusna99namesofallah.asmaulnabi.namesofallahandprophetmuhammadwithmeaningsinurdu.R;
import com.lornetro.adapters.NamesGridAdapter;

/**
 * The grid of the 99 names of Allah; a tap opens that name in AllahNameDetailActivity.
 */
public class AllahNamesActivity extends Activity {

	/**
	 * "Allah" followed by the 99 names, spelled as R.array.allah_names_transliteration, so that
	 * allahNames[n] is the name at detail position n - 1.
	 */
	public static final String[] allahNames = new String[] {
			"Allah", "Ar-Rahman", "Ar-Raheem", "Al-Malik", "Al-Quddus", "As-Salam", "Al-Mu'min",
			"Al-Muhaymin", "Al-Aziz", "Al-Jabbar", "Al-Mutakabbir", "Al-Khaliq", "Al-Bari",
			"Al-Musawwir", "Al-Ghaffar", "Al-Qahhar", "Al-Wahhab", "Ar-Razzaq", "Al-Fattah", "Al-Alim",
			"Al-Qabid", "Al-Basit", "Al-Khafid", "Ar-Rafi", "Al-Mu'izz", "Al-Mudhill", "As-Sami",
			"Al-Basir", "Al-Hakam", "Al-Adl", "Al-Latif", "Al-Khabir", "Al-Halim", "Al-Azim",
			"Al-Ghafur", "Ash-Shakur", "Al-Ali", "Al-Kabir", "Al-Hafiz", "Al-Muqit", "Al-Hasib",
			"Al-Jalil", "Al-Karim", "Ar-Raqib", "Al-Mujib", "Al-Wasi", "Al-Hakim", "Al-Wadud",
			"Al-Majeed", "Al-Ba'ith", "Ash-Shahid", "Al-Haqq", "Al-Wakil", "Al-Qawi", "Al-Matin",
			"Al-Wali", "Al-Hamid", "Al-Muhsi", "Al-Mubdi", "Al-Mu'id", "Al-Muhyi", "Al-Mumit",
			"Al-Hayy", "Al-Qayyum", "Al-Wajid", "Al-Majid", "Al-Wahid", "Al-Ahad", "As-Samad",
			"Al-Qadir", "Al-Muqtadir", "Al-Muqaddim", "Al-Mu'akhkhir", "Al-Awwal", "Al-Akhir",
			"Az-Zahir", "Al-Batin", "Al-Waali", "Al-Muta'ali", "Al-Barr", "At-Tawwab", "Al-Muntaqim",
			"Al-Afuw", "Ar-Ra'uf", "Malik-ul-Mulk", "Dhul-Jalali wal-Ikram", "Al-Muqsit", "Al-Jami",
			"Al-Ghani", "Al-Mughni", "Al-Mani", "Ad-Darr", "An-Nafi", "An-Nur", "Al-Hadi", "Al-Badi",
			"Al-Baqi", "Al-Warith", "Ar-Rashid", "As-Sabur"
	};
	/** Taps in the grid; AllahNameDetailActivity reloads the interstitial on every tenth. */
	public static int clickCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the prophets' layout, so the toolbar id and the play view hidden below come from
		// that layout.
		setContentView(R.layout.activity_prophet_names);

		Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar_allah_names);
		((TextView) toolbar.findViewById(R.id.actionbarTxt_detail)).setText("Names of Allah");
		// The back arrow only finishes this activity and returns to the screen that opened it.
		toolbar.findViewById(R.id.imgBack_detail).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The recitation belongs to the prophets' screen, which shares this layout.
		findViewById(R.id.allah_Names_play_animation).setVisibility(View.GONE);

		GridView gridView = (GridView) findViewById(R.id.grid);
		// The cells come from the resource array, not from allahNames, so grid position 0 is the
		// first of the 99 names, which is allahNames[1].
		gridView.setAdapter(new NamesGridAdapter(this,
				getResources().getStringArray(R.array.allah_names_transliteration), 0));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The count is raised before the detail screen starts, so the detail screen sees
				// the tap that opened it in the count.
				clickCount++;
				Intent intent = new Intent(AllahNamesActivity.this, AllahNameDetailActivity.class);
				// The position goes both into the intent and into the detail screen's static
				// currentIndex, so the page to show is known before the detail screen reads its
				// intent.
				intent.putExtra("position", position);
				AllahNameDetailActivity.currentIndex = position;
				// Marks the detail screen as opened from this grid.
				intent.putExtra("from", "Allah");
				startActivity(intent);
			}
		});
	}
}
