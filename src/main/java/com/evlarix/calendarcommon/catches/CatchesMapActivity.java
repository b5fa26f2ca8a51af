/*
 * Opens a map of one catch, when a catch ID is passed in the intent, or of all catches otherwise.
 * The toolbar shows the fish name as its title when exactly one catch is shown. The home button
 * closes the activity.
 */
package com.evlarix.calendarcommon.catches;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.evlarix.calendarcommon.catchesV3.CatchesMapView;
import com.evlarix.calendarcommon.database.DatabaseHelper;

import app.res.BaseActivity;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.ResourceIds;

import java.util.ArrayList;

/**
 * Activity to display catches on a map.
 */

public class CatchesMapActivity extends BaseActivity {

	/** Extra key for passing the catch ID. */
	public static String EXTRA_CATCH_ID = "catchId";

	private CatchesMapView catchesMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.activity_catches_map);

		Toolbar toolbar = (Toolbar) findViewById(ResourceIds.toolbar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle("");
			getSupportActionBar().setHomeAsUpIndicator(DrawableRes.home_indicator);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		ArrayList catches = new ArrayList();
		// -1 marks a missing extra; any non-negative value is looked up as a single catch.
		int catchId = getIntent().getIntExtra(EXTRA_CATCH_ID, -1);
		if (catchId >= 0) {
			DatabaseHelper.CatchRecord catchRecord = DatabaseHelper.getInstance(
					this).getCatch(catchId);
			catches.add(catchRecord);
		} else {
			catches.addAll(DatabaseHelper.getInstance(this).getCatches());
		}

		catchesMapView = (CatchesMapView) findViewById(ResourceIds.catches_map_view);
		catchesMapView.setCatches(catches);
		// The selection callback is empty, so tapping a marker's info window does nothing here.
		catchesMapView.setCatchesMapViewListener(new CatchesMapView.CatchesMapViewListener() {
			@Override
			public void onCatchSelected(int catchId) {
			}
		});

		if (getSupportActionBar() != null) {
			// A single result, even from the all-catches query, gets its fish name as the title.
			if (catches.size() == 1) {
				DatabaseHelper.CatchRecord catchRecord = (DatabaseHelper.CatchRecord) catches.get(0);
				getSupportActionBar().setTitle(catchRecord.getFish());
			} else {
				getSupportActionBar().setTitle("");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The event still goes to super after finishing.
			finish();
		}

		return super.onOptionsItemSelected(item);
	}
}
