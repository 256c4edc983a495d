package com.lornetro.names;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.asmaulhusna99namesofallah.asmaulnabi.namesofallahandprophetmuhammadwithmeaningsinurdu.R;
import com.lornetro.globaldata.GlobalClass;

public class AboutFragment extends android.support.v4.a.j {
	GlobalClass globalApp;

	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_about, container, false);
		
		// Menu, screen and index are all set to 4 so the shared header state matches this screen.
		globalApp = (GlobalClass) i().getApplicationContext();
		globalApp.setSelectedMenu(4);
		globalApp.setCurrentScreen(4);
		GlobalClass.screenIndex = 4;
		// These touch static views of MainActivity, so this fragment assumes that activity has
		// created them first.
		MainActivity.refreshButton.setVisibility(View.GONE);
		
		globalApp.getTitleView().setText("About Us");
		globalApp.getHeaderBar().refresh();
		MainActivity.headerLayout.setVisibility(View.GONE);
		MainActivity.showFeedbackOnBack = false;
		
		return v;
	}
	
	@Override
	public void r() {
		super.r();
		// Repeated on resume because other screens may have shown the header again while this one
		// was hidden.
		MainActivity.headerLayout.setVisibility(View.GONE);
		MainActivity.showFeedbackOnBack = false;
	}
}
