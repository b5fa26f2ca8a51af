/*
 * List of locations: three fixed rows, two headers around a current-location row, followed by one
 * row per saved location. setLocations copies the saved records, builds a current-location record
 * from the latitude and longitude in LocationPrefs and refreshes the adapter. Tapping the current
 * or a saved row stores its id in LocationPrefs as the selected location and calls
 * onLocationChosen; long-pressing a saved row asks for confirmation and then calls
 * onLocationDelete. The row whose id matches the stored selection shows the locationLoved icon.
 */
package com.evlarix.calendarcommon.location;

import app.util.ResourceUtils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlarix.calendarcommon.database.DatabaseHelper;
import com.evlarix.calendarcommon.utils.DialogUtils;

import app.res.LayoutIds;
import app.res.AppStringIds;
import app.res.ResourceIds;

import java.util.ArrayList;
import java.util.List;

import prefs.LocationPrefs;


public class LocationsList extends ListView {
	private ArrayList locations = new ArrayList();
	private LocationPage.LocationPageListener listener;
	private int highlightColor;
	private int backgroundColor;
	private LocationsAdapter adapter;
	/**
	 * Record for the current-location row; null until the first setLocations call, after which its
	 * name is "", so that row shows the unrecognized_location text above the coordinates.
	 */
	private DatabaseHelper.LocationRecord selectedLocation;

	public LocationsList(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Maps an adapter position to the id stored on selection: row 1 gives -1 (current location),
	 * header rows 0 and 2 give -2 because getItem returns null for them, and later rows give the
	 * saved record's locationId, e.g. position 5 gives the id of locations.get(2).
	 */
	private int getLocationId(int position) {
		if (position == 1) {
			return -1;
		}
		DatabaseHelper.LocationRecord location = (DatabaseHelper.LocationRecord) adapter
				.getItem(position);
		if (location != null) {
			return location.locationId;
		}
		return -2;
	}

	private void init() {
		backgroundColor = 0x00000000;
		highlightColor = 0x1AFFFFFF;

		adapter = new LocationsAdapter();
		setAdapter(adapter);

		GradientDrawable dividerDrawable = new GradientDrawable(
				GradientDrawable.Orientation.RIGHT_LEFT, new int[] {
						0x0AFFFFFF, 0x0AFFFFFF, 0x0AFFFFFF });
		setDivider(dividerDrawable);
		setDividerHeight((int) ResourceUtils.dpToPx(getContext(), 1));

		// Returning false leaves long presses on the list itself unconsumed; rows get their own
		// long-press handling in getView.
		setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});
	}

	private class LocationsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (locations != null) {
				// The three fixed rows come before the saved locations, e.g. four saved entries
				// give a count of 7.
				return locations.size() + 3;
			}
			return 3;
		}

		@Override
		public Object getItem(int position) {
			if (position < 3)
				return null;
			// Saved entry i sits at position i + 3; the fixed rows have no backing item.
			return locations.get(position - 3);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(getContext());
				view = inflater.inflate(LayoutIds.list_item_location, null);
			}

			TextView headerText = (TextView) view
					.findViewById(ResourceIds.locationsHeaderText);
			TextView locationName = (TextView) view
					.findViewById(ResourceIds.itemName);
			TextView locationDetails = (TextView) view
					.findViewById(ResourceIds.itemDetails);
			ImageView locationLoved = (ImageView) view
					.findViewById(ResourceIds.locationLoved);
			View dividerLine = (View) view.findViewById(ResourceIds.dividerLine);

			// Read on every bind so the loved icon follows the latest selection.
			int selectedLocationId = LocationPrefs
					.getSelectedLocationId(getContext());
			// Captured by both listeners below, so a recycled row acts on the id of the position
			// it was last bound to.
			final int locationId = getLocationId(position);

			final View.OnClickListener selectListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LocationPrefs.setSelectedLocation(getContext(), locationId);
					if (listener != null) {
						listener.onLocationChosen();
					}
				}
			};
			final View.OnLongClickListener deleteListener = new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// The positive button reports the deletion through the listener; the list
					// itself does not remove the entry, and the neutral button does nothing.
					DialogUtils.showAlertDialog(
							getContext(),
							"",
							getResources().getString(
									AppStringIds.delete_location_dialog_title),
							getResources().getString(
									AppStringIds.delete_location_dialog_message),
							getResources().getString(AppStringIds.delete),
							new DialogUtils.CustomAlertDialogListener() {
								@Override
								public void onPositive() {
									if (listener != null) {
										listener.onLocationDelete(locationId);
									}
								}
								@Override
								public void onNeutral() {
								}
							});
					// Returning true consumes the long press.
					return true;
				}
			};

			// A recycled view may still carry listeners from a saved-location row; clearing them
			// leaves the header rows without click handling.
			view.setOnClickListener(null);
			view.setOnLongClickListener(null);

			// Rows 0-2: "current location" header, current location, "saved locations" header
			if (position < 3) {
				if (position == 0) {
					headerText.setVisibility(View.VISIBLE);
					locationName.setVisibility(View.GONE);
					locationDetails.setVisibility(View.GONE);
					locationLoved.setVisibility(View.GONE);
					
					String headerTextView = getResources().getString(
							AppStringIds.current_location_capitalized);
					// Upper-cases only the first character, e.g. "saved locations" becomes "Saved
					// locations"; the string must be non-empty for substring(0, 1).
					headerText.setText(headerTextView.substring(0, 1)
							.toUpperCase()
							+ headerTextView.substring(1,
									headerTextView.length()));

					dividerLine.setVisibility(View.VISIBLE);
				} else if (position == 1) {
					view.setBackgroundColor(backgroundColor);

					headerText.setVisibility(View.GONE);
					locationName.setVisibility(View.VISIBLE);
					locationDetails.setVisibility(View.VISIBLE);

					// Before the first setLocations call this row's texts are not set here.
					if (selectedLocation != null) {
						if (!selectedLocation.name.equals("")) {
							locationName.setText(selectedLocation.name);
						} else {
							locationName.setText(getResources().getString(
									AppStringIds.unrecognized_location));
						}
						locationDetails
								.setText(selectedLocation.getCoordinates());
					}
					
					// -1 is the id that tapping this row stores, so the icon marks the current
					// location when it is the selection.
					if (selectedLocationId == -1) {
						locationLoved.setVisibility(View.VISIBLE);
					}
					else {
						locationLoved.setVisibility(View.GONE);
					}
					view.setOnClickListener(selectListener);

					dividerLine.setVisibility(View.GONE);
				} else if (position == 2) {
					view.setBackgroundColor(backgroundColor);
					headerText.setVisibility(View.VISIBLE);
					locationName.setVisibility(View.GONE);
					locationDetails.setVisibility(View.GONE);
					locationLoved.setVisibility(View.GONE);
					
					String headerTextView = getResources().getString(
							AppStringIds.saved_locations_capitalized);
					headerText.setText(headerTextView.substring(0, 1)
							.toUpperCase()
							+ headerTextView.substring(1,
									headerTextView.length()));
					
					dividerLine.setVisibility(View.VISIBLE);
				}
			} else {
				view.setBackgroundColor(backgroundColor);

				headerText.setVisibility(View.GONE);
				locationName.setVisibility(View.VISIBLE);
				locationDetails.setVisibility(View.VISIBLE);

				// Saved rows get both selection on tap and the delete prompt on long press.
				DatabaseHelper.LocationRecord location = (DatabaseHelper.LocationRecord) getItem(position);
				locationName.setText(location.name);
				locationDetails.setText(location.getCoordinates());
				
				if (location.locationId == selectedLocationId) {
					locationLoved.setVisibility(View.VISIBLE);
				}
				else {
					locationLoved.setVisibility(View.GONE);
				}

				view.setOnClickListener(selectListener);
				view.setOnLongClickListener(deleteListener);

				dividerLine.setVisibility(View.GONE);
			}

			return view;
		}
	}

	/**
	 * The current place is re-read before the rows are refilled. The entries are copied into
	 * this list, so later changes to newLocations do not show until the next call.
	 */
	public void setLocations(List newLocations) {
		selectedLocation = new DatabaseHelper.LocationRecord();
		selectedLocation.name = "";
		selectedLocation.latitude = LocationPrefs.getLatitude(getContext());
		selectedLocation.longitude = LocationPrefs.getLongitude(getContext());
		
		locations.clear();
		locations.addAll(newLocations);
		
		// Setting the adapter again makes the list rebuild all of its rows from the new data.
		setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	public void setLocationPageListener(LocationPage.LocationPageListener listener) {
		this.listener = listener;
	}
}
