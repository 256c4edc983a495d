/*
 * Shows the about screen and, when its view is created, records screen 4 as the selected item,
 * fragment and current screen in the shared application object, retitles the action bar, refreshes
 * the adapter and hides MainActivity's refresh button and header.
 */
package com.lornetro.names;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.asmaulhusna99namesofallah.asmaulnabi.namesofallahandprophetmuhammadwithmeaningsinurdu.R;
import com.lornetro.globaldata.GlobalClass;

public class AboutFragment extends android.support.v4.app.Fragment {
	GlobalClass globalApp;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_about, container, false);
		
		globalApp = (GlobalClass) getActivity().getApplicationContext();
		globalApp.setSelectedItem(4);
		globalApp.setSelectedFragment(4);
		GlobalClass.currentScreen = 4;
		MainActivity.refreshButton.setVisibility(View.GONE);
		
		globalApp.getActionBarTitle().setText("About Us");
		globalApp.getAdapter().notifyDataSetChanged();
		MainActivity.headerLayout.setVisibility(View.GONE);
		MainActivity.showFeedbackOnBack = false;
		
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Repeated here because onCreateView does not run when the fragment only resumes, so the
		// header and back-feedback flag could still hold another screen's state.
		MainActivity.headerLayout.setVisibility(View.GONE);
		MainActivity.showFeedbackOnBack = false;
	}
}
