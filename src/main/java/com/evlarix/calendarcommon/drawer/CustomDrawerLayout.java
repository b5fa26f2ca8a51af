/*
 * A LinearLayout that renders a list of navigation entries. Each entry is inflated from a shared
 * item layout with its icon, label and click handler, and the list is followed by a flexible space
 * and a line showing the app name and version. setDrawerItems rebuilds all of this from scratch
 * and keeps the inflated item views in a list. Later calls use that list by position to highlight
 * the selected entry or to swap an icon. The first entry is highlighted when the list is built,
 * matching the default selected index of 0.
 */
package com.evlarix.calendarcommon.drawer;

import app.util.ResourceUtils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import app.res.ColorResources;
import app.res.DimenRes;
import app.res.ResourceIds;
import app.res.LayoutIds;


import java.util.ArrayList;

public class CustomDrawerLayout extends LinearLayout {

	private Typeface typeface;
	/**
	 * Holds only the inflated item views, in the order given to setDrawerItems, and not the spacer
	 * or version line; entries are cast back to View on read.
	 */
	private ArrayList drawerItemViews;

	/**
	 * Position of the highlighted entry; starts at 0 and is compared against positions in
	 * drawerItemViews.
	 */
	private int selectedIndex;

	public CustomDrawerLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	private void initialize() {
		drawerItemViews = new ArrayList<>();

		// Loaded once and shared by every item label.
		typeface = Typeface.createFromAsset(getContext().getAssets(),
				"Roboto-Thin.ttf");

		// prevent touches from trickling through
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	private void setItemIcon(final int index, final Drawable icon) {
		// Indexes past the end are ignored, so calling this before items exist does nothing.
		if (drawerItemViews.size() > index) {
			((ImageView) ((View) drawerItemViews.get(index))
					.findViewById(ResourceIds.icon)).setImageDrawable(icon);
		}
	}

	private String getApplicationName() {
		ApplicationInfo applicationInfo = getContext().getApplicationInfo();
		int stringId = applicationInfo.labelRes;
		// A labelRes of 0 means the label is not a string resource, so the literal
		// nonLocalizedLabel is used instead.
		return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString()
				: getContext().getString(stringId);
	}

	private String getApplicationVersion() {
		try {
			PackageInfo info = getContext().getPackageManager().getPackageInfo(
					getContext().getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// null tells setDrawerItems to show the name without a version.
			return null;
		}
	}

	public void setSelectedIndex(int newIndex) {
		selectedIndex = newIndex;
		refreshItemColors();
	}

	public void refreshItemColors(){
		// Every item is repainted, not just the old and new selection, so any index works; an
		// index with no item leaves all items unselected.
		for (int i = 0; i < drawerItemViews.size(); i++) {
			final View view = (View) drawerItemViews.get(i);

			if (i == selectedIndex) {
				view.setBackgroundColor(getResources().getColor(
						ColorResources.selected_item_background));
				view.invalidate();
			} else {
				view.setBackgroundColor(getResources().getColor(
						ColorResources.drawer_background));
				view.invalidate();
			}
		}
	}

	public void setCalendarIcon(final Drawable icon) {
		// Position 0 is the item whose icon is replaced, so this relies on the first entry passed
		// to setDrawerItems.
		setItemIcon(0, icon);
	}

	public void setDrawerItems(final ArrayList<DrawerItem> items) {
		drawerItemViews.clear();
		removeAllViews();

		// build the drawer items and insert them into the drawer
		for (int i = 0; i < items.size(); i++) {
			final DrawerItem item = items.get(i);

			// Inflated without a parent; layout params come from addView below. The label size is
			// read as a dimension in pixels, hence COMPLEX_UNIT_PX.
			View itemView = LayoutInflater.from(getContext()).inflate(
					LayoutIds.drawer_item, null, false);
			drawerItemViews.add(itemView);

			if(i == 0){
				itemView.setBackgroundColor(getResources().getColor(ColorResources.selected_item_background));
			}
			((ImageView) itemView.findViewById(ResourceIds.icon))
					.setImageDrawable(item.icon);
			((TextView) itemView.findViewById(ResourceIds.label))
					.setText(item.label);
			((TextView) itemView.findViewById(ResourceIds.label))
					.setTypeface(typeface);
			((TextView) itemView.findViewById(ResourceIds.label))
					.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenRes.drawer_item_text_size));
			// The item's own listener handles taps, and this class does not change the highlight
			// on a tap; setSelectedIndex does that.
			itemView.setOnClickListener(item.clickListener);
		}

		// Items are added only after all of them are built, and they come before the spacer and
		// version line.
		for (int i = 0; i < drawerItemViews.size(); i++) {
			View view = (View) drawerItemViews.get(i);
			addView(view);
		}

		{
			// Zero size with weight 1 lets the space take all leftover room, which pushes the
			// version line to the end.
			LayoutParams spaceItemLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, 0, 1.0f);
			View spaceItem = new Space(getContext());
			addView(spaceItem, spaceItemLayoutParams);
		}

		{
			// Shows the application name followed by two spaces and the version prefixed with v,
			// in white text with partial alpha at 12 scaled pixels.
			View view = new TextView(getContext());
			String applicationName = getApplicationName();
			String applicationVersion = getApplicationVersion();
			String versionString;
			if (applicationVersion != null) {
				versionString = applicationName + "  " + "v"
						+ applicationVersion;
			} else {
				versionString = applicationName;
			}
			LayoutParams versionLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Both margins are 16, passed through ResourceUtils.dpToPx before being used as pixel
			// margins.
			versionLayoutParams.leftMargin = (int) ResourceUtils.dpToPx(getContext(), 16);
			versionLayoutParams.bottomMargin = (int) ResourceUtils.dpToPx(
					getContext(), 16);
			((TextView) view).setText(versionString);
			((TextView) view).setTextColor(0x88ffffff);
			((TextView) view).setTextSize(12);
			addView(view, versionLayoutParams);
		}
	}

	/**
	 * Holds one entry's icon, label and click listener, set once in the constructor;
	 * setDrawerItems reads the private fields directly, which Java allows from the enclosing
	 * class.
	 */
	public static class DrawerItem {

		private Drawable icon;
		private String label;
		private OnClickListener clickListener;

		public DrawerItem(final Drawable iconDrawable,
						  final String labelString, final OnClickListener clickListener) {
			icon = iconDrawable;
			label = labelString;
			this.clickListener = clickListener;
		}
	}
}
