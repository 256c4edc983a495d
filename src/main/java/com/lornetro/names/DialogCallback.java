/*
 * Receives a ConfirmDialog's title, stored position and confirm choice.
 */
package com.lornetro.names;

public interface DialogCallback {
	public void onDialogResult(String title, int result, boolean confirmed);
}
