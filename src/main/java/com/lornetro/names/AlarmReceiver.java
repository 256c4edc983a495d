/*
 * Posts a "name of the day" notification when its broadcast arrives. onReceive first stores the
 * context, fixes the notification id and reads the notification setting, and
 * showNameOfDayNotification relies on those fields being set. It picks a random name number, sets
 * AllahNameDetailActivity.currentIndex, and builds an intent that opens MainActivity at that
 * position.
 */
package com.lornetro.names;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.asmaulhusna99namesofallah.asmaulnabi.namesofallahandprophetmuhammadwithmeaningsinurdu.R;

import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver {

	Context context;
	Notification notification;
	SharedPreferences prefs;	
	
	boolean notificationsEnabled;
	
	int notificationId;

	/**
	 * Returns a value in min..max inclusive: nextInt(max - min + 1) gives 0..max-min, then min is
	 * added; for (1, 97) that is nextInt(97) + 1, so 1 to 97.
	 */
	public int randomInRange(int min, int max) {

		Random r = new Random();
		return r.nextInt(max - min + 1) + min;
	}
	
	public void showNameOfDayNotification() {
			
		// The value is 1-based, so the pager position and detail index below use nameNumber - 1.
		int nameNumber = randomInRange(1, 97);
	
			Intent intent = new Intent(context, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
			intent.putExtra("notificationID", notificationId );
			intent.putExtra("checkAlarmactivity", "notification");
			intent.putExtra("MainHeading", 1);
			intent.putExtra("position", nameNumber - 1);
			intent.putExtra("NOTIFICATION", true );
		    
 			// Set statically so the detail screen's onCreate builds its audio player for this
 			// name.
 			AllahNameDetailActivity.currentIndex = nameNumber - 1; 
 			intent.putExtra("from", "Allah");
		    			
			// FLAG_UPDATE_CURRENT with the same request code replaces the extras of an earlier
			// pending intent instead of keeping the old ones.
			PendingIntent pendingIntent = PendingIntent.getActivity(context,
					notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT );

			notification = new NotificationCompat.Builder(
					context)
					.setContentTitle("99 names")
					.setContentText("Name of the day \" "+AllahNamesActivity.allahNames[nameNumber]+" \"").setTicker("99 Names Reminder!")
					.setWhen(System.currentTimeMillis())
					.setContentIntent(pendingIntent)
					.setDefaults(Notification.DEFAULT_SOUND)
					.setAutoCancel(true)					
					.setSmallIcon(R.drawable.logo)					
					.build();

			// The notification is always built; the preference only decides whether it is posted.
			if ( notificationsEnabled )
			((NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE)).notify(
					notificationId, notification);

		
		
	}	

	@Override
	public void onReceive(Context context, Intent intent) {

		this.context = context;
		// A fixed id of 1 means each new notification replaces the previous one.
		this.notificationId = 1;	

		prefs = PreferenceManager.getDefaultSharedPreferences(context);

		// Defaults to true when the key has never been saved.
		notificationsEnabled = prefs.getBoolean("is_notification", true);
		showNameOfDayNotification();	
				
	}

}
