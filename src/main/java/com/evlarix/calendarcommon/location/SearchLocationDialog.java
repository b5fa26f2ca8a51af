/*
 * Dialog that looks up a place as the user types and lets them confirm the result. Each query
 * change goes through onQueryChanged into searchNext, which runs LocationSearch.find on a
 * background thread, one lookup at a time, keeping only the newest waiting query. lookupLocation
 * stores the result in selectedLocation and posts its name and coordinates to the views through
 * the handler. The confirm view hands selectedLocation to the listener and dismisses the dialog,
 * and does nothing while no place has been found.
 */
package com.evlarix.calendarcommon.location;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import com.evlarix.calendarcommon.database.DatabaseHelper;

import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.ResourceIds;

import app.util.KeyboardUtils;
import util.LocationSearch;

public class SearchLocationDialog extends Dialog {
	private Handler handler;
	private SearchView searchView;
	private TextView nameView, detailView;
	private ImageView iconView;
	private View confirmView;
	private DatabaseHelper.LocationRecord selectedLocation;
	private boolean searching = false;
	private String pendingQuery = null;
	private SearchLocationDialogListener listener;

	public interface SearchLocationDialogListener {
		void onLocationSelected(DatabaseHelper.LocationRecord locationRecord);
	}

	public SearchLocationDialog(Context context) {
		super(context);
		init();
	}

	private void init() {
		// Bound to the thread that builds the dialog, so the posts in lookupLocation update the
		// views on that thread.
		handler = new Handler();
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.dialog_search_location);

		nameView = (TextView) findViewById(ResourceIds.itemName);
		detailView = (TextView) findViewById(ResourceIds.itemDetails);
		confirmView = findViewById(ResourceIds.confirmView);
		iconView = (ImageView) findViewById(ResourceIds.locationLoved);
		iconView.setVisibility(View.GONE);
		nameView.setText("");
		detailView.setText("");

		searchView = (SearchView) findViewById(ResourceIds.searchLocation);
		// Both typing and submitting start a lookup; returning false leaves SearchView's own
		// handling in place.
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String newText) {
				SearchLocationDialog.this.onQueryChanged(newText);
				return false;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				SearchLocationDialog.this.onQueryChanged(query);
				return false;
			}
		});
		searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(final View view, boolean hasFocus) {
				if (hasFocus) {
					// The keyboard is shown 200 ms after focus is gained, for whichever view then
					// holds focus inside the search view.
					view.postDelayed(new Runnable() {
						@Override
						public void run() {
							KeyboardUtils.showKeyboard(view.findFocus());

						}
					}, 200);
				}
			}
		});
		
		confirmView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedLocation != null) {
					if (listener != null) {
						listener.onLocationSelected(selectedLocation);
					}
					dismiss();
				}
			}
		});
	}

	/**
	 * Only the newest query is kept: if "ab" and then "abc" arrive while "a" is being looked up,
	 * "ab" is overwritten and "abc" runs next.
	 */
	private synchronized void onQueryChanged(String query) {
		pendingQuery = query;
		searchNext();
	}

	/**
	 * Runs on the worker thread. A null result clears selectedLocation, empties the texts and
	 * hides the icon, so confirming does nothing until a later query finds a place.
	 */
	private void lookupLocation(String query) {
		DatabaseHelper.LocationRecord location = LocationSearch.find(getContext(), query);
		selectedLocation = location;
		final String name;
		final String details;
		if (location != null) {
			name = location.name;
			details = location.getCoordinates();
		} else {
			name = "";
			details = "";
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				nameView.setText(name);
				detailView.setText(details);
				// An empty name together with empty coordinates counts as no result.
				if ("".equals(name) && "".equals(details)) {
					iconView.setVisibility(View.GONE);
					return;
				}
				iconView.setVisibility(View.VISIBLE);
				iconView.setImageResource(DrawableRes.ic_location);
			}
		});
	}
	
	// Runs one lookup at a time; a query typed meanwhile is picked up when it ends
	private synchronized void searchNext() {
		if (searching)
			return;

		if (pendingQuery == null)
			return;
		
		final String query = pendingQuery;
		
		searching = true;
		pendingQuery = null;
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				lookupLocation(query);
				// The flag is cleared and searchNext is called again so that a query that arrived
				// during this lookup runs next.
				searching = false;
				searchNext();
			}
		}).start();
	}

	public void setListener(SearchLocationDialogListener listener) {
		this.listener = listener;
	}
}
