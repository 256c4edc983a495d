/*
 * Shows a settings screen with a daily-notification row and a language row, each opening a
 * single-choice dialog whose OK choice is saved to the default SharedPreferences and mirrored in a
 * static TextView. The two static clickable flags are cleared when a row is tapped and set back by
 * every dialog button, by cancel and by onResume, so only one dialog opens at a time. Turning
 * notifications on schedules a daily repeating wake-up alarm at 10 AM that broadcasts to
 * AlarmReceiver, and turning them off cancels that alarm through a PendingIntent with the same
 * request code 111. onCreateView must run first, because it assigns the preferences, editor, text
 * views and globalData that the dialogs and onResume use.
 */
package com.lornetro.names;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.asmaulhusna99namesofallah.asmaulnabi.namesofallahandprophetmuhammadwithmeaningsinurdu.R;
import com.lornetro.globaldata.GlobalClass;

import java.util.Calendar;

public class SettingsFragment extends Fragment {

	/**
	 * These flags are static, so every instance of this fragment shares them and they outlive it;
	 * a tap clears one before opening a dialog.
	 */
	public static boolean notificationClickable = true;
	public static boolean languageClickable = true;
	
	public void showLanguageDialog() {
		// Use the Builder class for convenient dialog construction
		dialogBuilder = new AlertDialog.Builder(getActivity());
		// prefs and defaultPrefs both come from getDefaultSharedPreferences, so they read and
		// write the same file.
		String languageString = prefs.getString("language", "");
		// On a first run the stored value is empty, so neither of the following branches matches
		// and English (choice 0) is preselected.
		if (languageString.equals("")) {
			selectedChoice = 0;
			prefsEditor = defaultPrefs.edit();
			// This stores English under the "language" key; it also switches prefsEditor to the
			// defaultPrefs editor, which the OK handler reuses.
			prefsEditor.putString("language", "eng");
			prefsEditor.commit();
		}
		if (languageString.equals("eng")) {
			englishSelected = true;
			selectedChoice = 0;
		}
		if (languageString.equals("urdu")) {
			englishSelected = false;
			selectedChoice = 1;
		}

		dialogBuilder.setCancelable(true)
				.setTitle("Select Language")
				.setSingleChoiceItems(R.array.multichoiceItems1, selectedChoice,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// A tap only changes the local choice; nothing is saved until OK
								// is pressed.
								selectedChoice = which;
							}
						})
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Every way out of the dialog (OK, Cancel, back or an outside tap)
						// re-enables both rows.
						notificationClickable = true;
						languageClickable = true;
						if (selectedChoice == 0) {
							GlobalClass.language = "eng";

							prefsEditor.putString("language", "eng");
							prefsEditor.commit();

							englishSelected = true;
							urduSelected = false;

							languageText.setText("English");
							Toast.makeText(getActivity(), "Language English",
									Toast.LENGTH_LONG).show();
						} else {
							GlobalClass.language = "urdu";

							prefsEditor.putString("language", "urdu");
							prefsEditor.commit();

							urduSelected = true;
							englishSelected = false;

							languageText.setText("Urdu");
							Toast.makeText(getActivity(), "Language Urdu",
									Toast.LENGTH_LONG).show();
						}

					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						notificationClickable = true;
						languageClickable = true;
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					public void onCancel(DialogInterface dialog) {
						notificationClickable = true;
						languageClickable = true;
					}
				});
		dialogBuilder.show();

	}

	/**
	 * Builds an Intent and PendingIntent equal to the ones in scheduleAlarm, with the same
	 * receiver and request code 111. PendingIntent matching ignores extras, so this cancels the
	 * alarm set there and then the PendingIntent itself.
	 */
	public void cancelAlarm() {
		Intent intent = new Intent(getActivity(), AlarmReceiver.class);
		intent.putExtra("ID", String.valueOf(111));
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), 111,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(
				Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
		pendingIntent.cancel();
	}

	TextView actionBarText;
	GlobalClass globalData;
	RelativeLayout notificationLayout, languageLayout;
	AlertDialog.Builder dialogBuilder;
	SharedPreferences prefs, defaultPrefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * These are static, so the dialog handlers always update the texts of the most recently
	 * created view.
	 */
	static TextView  notificationText, languageText;

	boolean showDialogs = true;
	boolean englishSelected = true;
	boolean urduSelected = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.setting_new, container,
				false);
		// globalData is the application object, so the selection state and action-bar title set
		// here persist across screens; the adapter held by globalData is refreshed after the
		// selection changes.
		globalData = (GlobalClass) getActivity().getApplicationContext();
		globalData.setSelectedFragment(2);
		globalData.setSelectedItem(2);
		GlobalClass.currentScreen = 2;
		defaultPrefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		MainActivity.refreshButton.setVisibility(View.VISIBLE);
		actionBarText = (TextView) MainActivity.toolbar
				.findViewById(R.id.actionbarTxt);
		globalData.setActionBarTitle(actionBarText);
		globalData.getActionBarTitle().setText("Settings");
		globalData.getAdapter().notifyDataSetChanged();
		notificationLayout = (RelativeLayout) view
				.findViewById(R.id.notification_layout);
		languageLayout = (RelativeLayout) view
				.findViewById(R.id.language_layout);
		notificationText = (TextView) view
				.findViewById(R.id.Notification_data_txt);
		languageText = (TextView) view.findViewById(R.id.lang_txt_data);
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		prefsEditor = prefs.edit();
		// A missing or unknown language value leaves languageText as it was laid out in XML.
		String languageString = prefs.getString("language", "");
		if (languageString.equals("eng")) {
			englishSelected = true;
			languageText.setText("English");
		}
		if (languageString.equals("urdu")) {
			englishSelected = false;
			languageText.setText("Urdu");
		}

		notificationLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (notificationClickable) {
					notificationClickable = false;
					showNotificationDialog();
				}
			}
		});
		languageLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (languageClickable) {
					languageClickable = false;
					showLanguageDialog();
				}
			}
		});

		// A missing is_notification key counts as ON here.
		if (prefs.getBoolean("is_notification", true)) {
			notificationText.setText("ON");
		} else
			notificationText.setText("OFF");
		MainActivity.headerLayout.setVisibility(View.GONE);
		MainActivity.showFeedbackOnBack = false;
		return view;
	}

	public Calendar computeAlarmTime(int hour, int minute, String amPm) {
		Calendar alarmTime = Calendar.getInstance();
		// Calendar.HOUR runs from 0 to 11, so 12 becomes 0: 12 am is midnight and 12 pm is noon.
		if (hour == 12) {
			alarmTime.set(Calendar.HOUR, 0);
		} else {
			alarmTime.set(Calendar.HOUR, hour);
		}
		alarmTime.set(Calendar.MINUTE, minute);
		alarmTime.set(Calendar.SECOND, 0);
		alarmTime.set(Calendar.MILLISECOND, 0);
		if (amPm.equals("am"))
			alarmTime.set(Calendar.AM_PM, Calendar.AM);
		else
			alarmTime.set(Calendar.AM_PM, Calendar.PM);
		// Move a time that has already passed today to the next day
		if (System.currentTimeMillis() > alarmTime.getTimeInMillis()) {
			// For example, computing 10 am at 11:30 gives 10:00 tomorrow; adding one day's
			// milliseconds moves the instant by exactly 24 hours.
			alarmTime.setTimeInMillis(AlarmManager.INTERVAL_DAY + alarmTime.getTimeInMillis());
		}
		return alarmTime;

	}

	public void scheduleDailyAlarm() {

		Calendar alarmTime = computeAlarmTime(10,0,"am");

		scheduleAlarm(alarmTime);

	}
	
	/**
	 * Uses wall-clock RTC_WAKEUP so the device wakes at the set time, and repeats every 24 hours.
	 * Because the PendingIntent has the fixed request code 111, scheduling again replaces the
	 * earlier alarm instead of adding another one.
	 */
	public void scheduleAlarm(Calendar calendar) {
		Intent intent = new Intent(getActivity(), AlarmReceiver.class);

		intent.putExtra("ID", String.valueOf(111));
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(),
				111, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(
				Context.ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
	}

	int selectedChoice;

	public void showNotificationDialog() {
		// Use the Builder class for convenient dialog construction
		dialogBuilder = new AlertDialog.Builder(getActivity());
		// The default here is false, unlike onCreateView, which treats a missing key as ON.
		boolean notifSetting = defaultPrefs.getBoolean("is_notification",
				false);
		// On the first open (first9 unset), the flag is recorded and notifications are stored as
		// ON. selectedChoice keeps its current value, which is 0 unless the language dialog in
		// this instance changed it.
		if (!defaultPrefs.getBoolean("first9", false)) {
			prefsEditor = defaultPrefs.edit();
			prefsEditor.putBoolean("first9", true);
			prefsEditor.commit();
			prefsEditor.putBoolean("is_notification", true);
			prefsEditor.commit();
		} else {
			if (notifSetting) {
				selectedChoice = 0;
			} else
				selectedChoice = 1;
		}
		dialogBuilder
				.setCancelable(true)
				.setTitle("Daily Notification")
				.setSingleChoiceItems(R.array.multichoiceItems,
						selectedChoice, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								selectedChoice = which;

							}
						})
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						notificationClickable = true;
						languageClickable = true;
						// Choice 0 means ON: both notification flags are stored as true and the 10
						// AM alarm is scheduled. Any other choice stores false and cancels the
						// alarm.
						if (selectedChoice == 0) {
							prefsEditor.putBoolean("is_notification", true);
							prefsEditor.commit();
							prefsEditor.putBoolean("first_time_notification",
									true);
							prefsEditor.commit();
							notificationText.setText("ON");

							scheduleDailyAlarm();

							Toast.makeText(getActivity(), "Notification On",
									Toast.LENGTH_LONG).show();
						} else {
							prefsEditor.putBoolean("is_notification", false);
							prefsEditor.commit();
							prefsEditor.putBoolean("first_time_notification",
									false);
							prefsEditor.commit();
							notificationText.setText("OFF");
							Toast.makeText(getActivity(), "Notification Off",
									Toast.LENGTH_LONG).show();
							cancelAlarm();
						}
					}
				})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								notificationClickable = true;
								languageClickable = true;
							}
						})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					public void onCancel(DialogInterface dialog) {
						notificationClickable = true;
						languageClickable = true;
					}
				});
		dialogBuilder.show();

	}

	

	@Override
	public void onResume() {
		super.onResume();
		MainActivity.headerLayout.setVisibility(View.GONE);
		MainActivity.showFeedbackOnBack = false;
		// The flags are static, so resetting them here keeps both rows tappable on return even if
		// an earlier screen left one cleared.
		notificationClickable = true;
		languageClickable = true;
		globalData.getActionBarTitle().setText("Settings");
	}
}
