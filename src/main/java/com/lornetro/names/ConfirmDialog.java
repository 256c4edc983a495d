/*
 * Builds and shows an AlertDialog whose outcomes all go to one DialogCallback as the dialog title,
 * the stored position and whether the user confirmed. The constructor only stores its arguments,
 * and show() does all the work. It picks one of two layouts by title: the "Donate & Remove Ads"
 * and "Reset Settings" dialogs get a negative button and a guarded positive button, others get
 * only a positive button. Both layouts consume Back through a key listener that finishes
 * RemoveAdsActivity.instance and reports false.
 */
package com.lornetro.names;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class ConfirmDialog {
	Context context;
	int position = 0;
	String message = "";
	String detail = "";
	String positiveLabel = "";
	String[] items;
	DialogCallback callback;
	/**
	 * Set by the first positive click in the titled layout, so later clicks on that dialog don't
	 * report true again.
	 */
	boolean confirmed;
	String title;
	/**
	 * Static and rewritten by each show(), so the last dialog shown decides the value seen by
	 * every instance.
	 */
	public static String cancelLabel = "Cancel";
	Activity activity;
	
	public ConfirmDialog(Activity activity, Context context, String title, String message, String[] items, int position, DialogCallback callback, String positiveLabel, String detail) {
		this.title = title;
		this.items = items;
		this.context = context;
		// Stored one lower, so a caller passing 3 gets 2 back in onDialogResult.
		this.position = position-1;
		this.callback = callback;
		this.positiveLabel = positiveLabel;
		this.detail = detail;
		this.message = message;
		this.activity = activity;
		confirmed = false;
	}
	
	public void show() {
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(context);
		
		// When MainActivity.selectedPosition is 2 the negative button reads Close, and clicking it
		// also finishes both activities.
		if (MainActivity.selectedPosition == 2) {cancelLabel = "Close";}else {cancelLabel = "Cancel";}
		if(title.equals("Donate & Remove Ads") || title.equals("Reset Settings")) {
			builder.setCancelable(true)		
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(positiveLabel, new Dialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(!confirmed){
						confirmed = true;
						// Any exception the callback throws here is caught, so the dialog still
						// closes normally.
						try {
							callback.onDialogResult(title, position, true);
						}catch(Exception e) {}
					}
				}
			})
			.setNegativeButton(cancelLabel, new Dialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(MainActivity.selectedPosition == 2) {
						activity.finish();
						MainActivity.currentActivity.finish();
					}
					callback.onDialogResult(title, position, false);
				}
			})
			.setOnCancelListener(new Dialog.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					callback.onDialogResult(title, position, false);
				}
			});
			// Back is consumed, so it reaches this listener, once on key up, instead of the cancel
			// listener; other keys work the dialog as usual.
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			    @Override
			    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			        	RemoveAdsActivity.instance.finish();
			        	callback.onDialogResult(title, position, false);
			        }
			        return keyCode == KeyEvent.KEYCODE_BACK;
			    }  
			});
		}else {
			builder.setCancelable(true)		
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(positiveLabel, new Dialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					callback.onDialogResult(title, position, true);
				}
			})
			.setOnCancelListener(new Dialog.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					callback.onDialogResult(title, position, false);
				}
			});
			// Same Back handling as the titled layout, so Back reports false through this
			// listener, once on key up, and never through the cancel listener.
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			    @Override
			    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			        	RemoveAdsActivity.instance.finish();
			        	callback.onDialogResult(title, position, false);
			        }
			        return keyCode == KeyEvent.KEYCODE_BACK;
			    }  
			});

		}
		// Each call builds a new dialog, so calling show() twice puts two dialogs on screen that
		// share the confirmed flag.
		builder.show();
	}
}
