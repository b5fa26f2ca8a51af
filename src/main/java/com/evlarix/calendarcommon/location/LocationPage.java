/*
 * Page that shows the locations list, filled from the database when the page is built and again on
 * each onResume. It inflates its layout into itself, finds the LocationsList and passes the delete
 * and choose callbacks on to it.
 */
package com.evlarix.calendarcommon.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.evlarix.calendarcommon.database.DatabaseHelper;

import common.BasePage;
import app.res.LayoutIds;
import app.res.MenuRes;
import app.res.AppStringIds;
import app.res.ResourceIds;

import java.util.List;

public class LocationPage extends BasePage {
	private LocationsList locationsList;
	
	private LocationPageListener listener;

	public LocationPage(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		layoutInflater.inflate(LayoutIds.page_locations, this, true);

		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		locationsList = (LocationsList) findViewById(ResourceIds.locationsList);
		refreshList();
	}

	@Override
	public int getMenu() {
		return MenuRes.page_locations;
	}

	@Override
	public String getTitle() {
		return getResources().getString(AppStringIds.locations);
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
		refreshList();
	}
	
	/**
	 * Reads all locations through DatabaseHelper on the calling thread and replaces the list's
	 * rows; the list also re-reads the current place from LocationPrefs.
	 */
	public void refreshList() {
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(getContext());
		List locations = databaseHelper.getLocations();
		locationsList.setLocations(locations);
	}
	
	/**
	 * The list's rows are what invoke the listener, so it must be passed on; the field here only
	 * keeps a copy.
	 */
	public void setLocationPageListener(LocationPageListener listener) {
		this.listener = listener;
		locationsList.setLocationPageListener(listener);
	}
	
	public static interface LocationPageListener {
		void onLocationDelete(int id);
		void onLocationChosen();
	}
}
