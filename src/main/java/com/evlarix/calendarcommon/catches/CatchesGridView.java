/*
 * Shows catches as a grid of square tiles, each with a date, a fish name, a preview photo and a
 * marker when there are several photos. The column count and tile size are computed once in init
 * from the shorter screen side. Previews are loaded through the catch record at tile size and kept
 * in an LRU cache keyed by catch ID, sized at one eighth of the maximum heap. setDataList empties
 * that cache and redraws every tile.
 */
package com.evlarix.calendarcommon.catches;

import app.util.ResourceUtils;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlarix.calendarcommon.database.DatabaseHelper;

import app.res.ColorRes;
import app.res.LayoutIds;
import app.res.ResourceIds;

import java.util.ArrayList;

import o1.CalendarUtils;
import o1.StringUtils;

/**
 * View for displaying a grid of catches.
 */

public class CatchesGridView extends GridView {

	private class CatchesGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return catchList == null ? 0 : catchList.size();
		}

		@Override
		public Object getItem(int position) {
			// Items are not exposed; getItemId supplies the catch ID instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			if (catchList != null) {
				// Item IDs are catch IDs, so the grid's item callbacks carry the catch ID rather
				// than the position.
				return ((DatabaseHelper.CatchRecord) catchList.get(position)).catchId;
			} else {
				return position;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			View itemView = null;

			Bitmap bitmap;

			if (convertView == null) {
				bitmap = null;
				// The tile is inflated without a parent, so its square layout params are set by
				// hand; recycled views keep them.
				itemView = LayoutInflater.from(getContext()).inflate(
						LayoutIds.item_catch_grid, null);
				itemView.setLayoutParams(new AbsListView.LayoutParams(columnWidth,
						columnWidth));
			} else {
				bitmap = null;
				itemView = convertView;
			}

			ImageView preview = (ImageView) itemView.findViewById(ResourceIds.preview_image);
			TextView date = (TextView) itemView.findViewById(ResourceIds.date_text_view);
			TextView fish = (TextView) itemView.findViewById(ResourceIds.fish_text_view);
			ImageView multipleDrawable = (ImageView) itemView.findViewById(ResourceIds.multiplePhotosView);

			if (catchList != null) {
				DatabaseHelper.CatchRecord catchRecord = (DatabaseHelper.CatchRecord) catchList
						.get(position);
				date.setText(CalendarUtils.formatDate(getContext(), catchRecord.date));
				if (!StringUtils.isEmpty(catchRecord.fish)) {
					fish.setText(catchRecord.fish);
					fish.setVisibility(VISIBLE);
				} else {
					fish.setVisibility(GONE);
				}

				// The cache is checked first, then a preview is decoded at tile size; only a
				// non-null preview is cached, so a catch without a photo is retried each time its
				// tile is drawn.
				bitmap = getCachedBitmap(Integer.valueOf(catchRecord.catchId));
				if (bitmap == null) {
					bitmap = catchRecord.getPreview(getContext(), columnWidth,
							columnWidth);
					if (bitmap != null) {
						cacheBitmap(Integer.valueOf(catchRecord.catchId), bitmap);
					}
				}

				// The multiple-photos marker shows only when the catch has two or more photos.
				if (1 < catchRecord.countPhotos(getContext())) {
					multipleDrawable.setVisibility(VISIBLE);
				} else {
					multipleDrawable.setVisibility(GONE);
				}
			}

			if (bitmap != null) {
				// With a photo, the labels get a translucent dark backing; without one they stay
				// transparent over the placeholder.
				date.setBackgroundColor(0x44000000);
				fish.setBackgroundColor(0x44000000);
				preview.setImageBitmap(bitmap);
			} else {
				date.setBackgroundColor(0x00000000);
				fish.setBackgroundColor(0x00000000);
				preview.setImageDrawable(placeholder);
			}

			return itemView;
		}
	}

	private CatchesGridAdapter gridAdapter;

	private ArrayList catchList;
	private int columnWidth;
	private int spacing;
	private Drawable placeholder;
	private LruCache bitmapCache;

	/**
	 * Constructor.
	 * @param context context environment
	 * @param attrs attributes
	 */
	public CatchesGridView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	/**
	 * Sets the data list.
	 * @param list data list
	 */
	public void setDataList(ArrayList<DatabaseHelper.CatchRecord> list) {
		catchList = list;
		// Evicting makes the new list's previews load afresh instead of being reused by catch ID.
		bitmapCache.evictAll();
		gridAdapter.notifyDataSetChanged();
		invalidateViews();
	}

	private void cacheBitmap(Integer catchId, Bitmap bitmap) {
		Bitmap existing = getCachedBitmap(catchId);
		// An existing entry is kept, so two tiles loading the same catch store only one bitmap.
		if (existing == null) {
			bitmapCache.put(catchId, bitmap);
		}
	}

	private Bitmap getCachedBitmap(Integer catchId) {
		return (Bitmap) bitmapCache.get(catchId);
	}

	private void init() {
		TypedArray a = getContext().getTheme().obtainStyledAttributes(
				new int[] { ColorRes.defaultPhotoPlaceholder });
		placeholder = a.getDrawable(0);
		a.recycle();

		// The context must be an Activity, because its window manager supplies the display size.
		Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int w = size.x;
		int h = size.y;

		// For example, if dpToPx returns 300 px for 100 dp and 24 px for 8 dp, a 1080-px short
		// side gives 3 columns and columnWidth = 360 - 48 = 312 px.
		int columns = (int) (Math.min(w, h) / ResourceUtils.dpToPx(
				getContext(), 100));
		if (columns < 2) {
			columns = 2;
		}
		spacing = (int) ResourceUtils.dpToPx(getContext(), 8);
		columnWidth = Math.min(w, h) / columns - 2 * spacing;
		setColumnWidth(columnWidth);
		// AUTO_FIT fits as many columns of columnWidth as the width allows, and
		// STRETCH_COLUMN_WIDTH spreads the leftover space over them.
		setNumColumns(GridView.AUTO_FIT);
		setHorizontalSpacing(spacing);
		setVerticalSpacing((int) ResourceUtils.dpToPx(getContext(), 16));
		setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		setGravity(Gravity.CENTER);
		setClipToPadding(false);

		gridAdapter = new CatchesGridAdapter();
		setAdapter(gridAdapter);

		// maxMemory is in bytes, so this is in KB; for a 256 MB heap, 262144 KB / 8 gives a 32768
		// KB limit.
		long memoryLimit = Runtime.getRuntime().maxMemory() / 1024L;
		int cacheSize = (int) memoryLimit / 8;
		bitmapCache = new LruCache(cacheSize) {
			@Override
			protected int sizeOf(Object key, Object value) {
				return byteCountOf((Integer) key, (Bitmap) value);
			}

			protected int byteCountOf(Integer key, Bitmap bitmap) {
				// The size is counted in KB to match the units of the cache limit.
				return bitmap.getByteCount() / 1024;
			}
		};
	}
}
