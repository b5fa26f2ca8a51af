/*
 * Shows a catch's photos in a pager with a circle indicator, and holds its own height at three
 * quarters of its width. setCatchData loads the photo paths and tells the adapter to rebuild every
 * page; a missing or empty list yields a single placeholder page. Every page and the container
 * share one click listener. In edit mode that listener opens a share, delete and edit dialog whose
 * choices go to the listener; otherwise it reports a photo tap when photos exist. The indicator is
 * tied to the adapter in init, so it follows changes in page count.
 */
package com.evlarix.calendarcommon.catches;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evlarix.calendarcommon.database.DatabaseHelper;
import com.evlarix.calendarcommon.utils.DialogUtils;

import app.res.ColorRes;
import app.res.LayoutIds;
import app.res.AppStringIds;
import app.res.ResourceIds;

import app.auth.BitmapFileSaver;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

/**
 * View for viewing catch images with a view pager that can display any number of images.
 */

public class CatchImagesViewPager extends LinearLayout {
	/**
	 * onEditPhotos receives the pager's current page index, which is also the index into the photo
	 * path list.
	 */
	public interface CatchImagesViewPagerListener {
		void onDelete();
		void onShare();
		void onEditPhotos(int idx);
		void onPhotosClicked();
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			if (images == null || images.isEmpty()) {
				// With no photos, one page remains so the placeholder can be shown.
				return 1;
			} else {
				return images.size();
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(getContext());
			image.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			if (images == null || images.isEmpty()) {
				image.setImageDrawable(placeholderDrawable);
			} else {
				// Each page decodes its bitmap from the stored file path every time it is
				// instantiated.
				image.setImageBitmap(BitmapFileSaver.INSTANCE.decodeFitIn((String) images
						.get(position), 0f, 0f, null));
			}
			// Pages share the container's listener, so a tap on an image behaves like a tap on
			// this view.
			image.setOnClickListener(clickListener);
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so a new
			// catch's photos replace the old ones even at the same positions.
			return POSITION_NONE;
		}
	}

	private ViewPager viewPager;
	private CircleIndicator indicator;

	private DatabaseHelper.CatchRecord catchRecord;
	private ArrayList images;
	private ImagePagerAdapter imageAdapter;

	private View.OnClickListener clickListener;
	private Drawable placeholderDrawable;
	private CatchImagesViewPagerListener listener;

	/**
	 * The height-to-width ratio that onMeasure applies.
	 */
	private float aspectRatio = 0.75f;
	/**
	 * Decides whether a tap opens the action dialog or reports a photo tap.
	 */
	private boolean editMode = false;

	/**
	 * Constructor.
	 * @param context context environment
	 * @param attrs attributes
	 */
	public CatchImagesViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	/**
	 * Sets the catch data.
	 * @param catchRecord catch record
	 */
	public void setCatchData(DatabaseHelper.CatchRecord catchRecord) {
		this.catchRecord = catchRecord;
		// The record must be non-null; images may be null, which the adapter and the click handler
		// treat like an empty list.
		this.images = catchRecord.getPhotoPaths(getContext());
		imageAdapter.notifyDataSetChanged();
		// The indicator appears only with two or more photos.
		if (images != null && images.size() > 1) {
			indicator.setVisibility(VISIBLE);
		} else {
			indicator.setVisibility(GONE);
		}
	}

	/**
	 * Sets the image view pager listener.
	 * @param pagerListener image view pager listener
	 */
	public void setCatchImagesViewPagerListener(CatchImagesViewPagerListener pagerListener) {
		listener = pagerListener;
	}

	/**
	 * Shows or hides the circle indicator.
	 * @param visible true to show
	 */
	public void setCircleIndicatorVisibility(boolean visible) {
		if (visible) {
			if (images != null && images.size() > 1) {
				indicator.setVisibility(VISIBLE);
			} else {
				indicator.setVisibility(GONE);
			}
		} else {
			// INVISIBLE keeps the indicator's space in the layout, unlike the GONE used when there
			// is at most one photo.
			indicator.setVisibility(INVISIBLE);
		}
	}

	/**
	 * Sets edit mode, which changes the click behavior.
	 * @param editMode true for edit mode
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// The parent's height size is replaced by the width-derived value, measured as exact.
		// super.onMeasure then measures the children against it and sets the final dimension
		// itself.
		int newHeight = (int) (widthSize * aspectRatio);
		setMeasuredDimension(widthSize, newHeight);
		super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, widthMode),
				MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY));
	}

	private void init() {
		TypedArray a = getContext().getTheme().obtainStyledAttributes(
				new int[] { ColorRes.defaultPhotoPlaceholder });
		// The theme attribute is resolved once and reused for every placeholder page.
		placeholderDrawable = a.getDrawable(0);
		a.recycle();

		// Inflating into this view makes the pager and indicator its children, so the findViewById
		// calls below can reach them.
		inflate(getContext(), LayoutIds.view_image_view_pager, this);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		viewPager = (ViewPager) findViewById(ResourceIds.pager);
		indicator = (CircleIndicator) findViewById(ResourceIds.circle_indicator);
		imageAdapter = new ImagePagerAdapter();
		viewPager.setAdapter(imageAdapter);
		indicator.setViewPager(viewPager);
		// Registering the indicator's observer lets its dots follow the page count when
		// setCatchData notifies the adapter.
		imageAdapter
				.registerDataSetObserver(indicator.getDataSetObserver());

		setClickable(true);
		clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (editMode) {
					String[] noImagesOptions = {
							getResources().getString(AppStringIds.share_btn),
							getResources().getString(AppStringIds.delete_btn),
							getResources().getString(AppStringIds.cancel_btn) };
					String[] options = {
							getResources().getString(AppStringIds.share_btn),
							getResources().getString(AppStringIds.delete_btn),
							getResources().getString(AppStringIds.edit_photos_btn),
							getResources().getString(AppStringIds.cancel_btn) };

					// Without photos the edit option is left out, so index 2 is cancel.
					if (images == null || images.isEmpty()) {
						DialogUtils.showListDialog(
								getContext(),
								noImagesOptions,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
										int which) {
										// Cancel has no case and triggers no callback.
										switch (which) {
										case 0:
											notifyShare();
											break;
										case 1:
											notifyDelete();
											break;
										}
									}
								});
					} else {
						DialogUtils.showListDialog(
								getContext(),
								options,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
										int which) {
										// Indexes follow the options array: 0 share, 1 delete, 2
										// edit, and 3 cancel, which has no case.
										switch (which) {
										case 0:
											notifyShare();
											break;
										case 1:
											notifyDelete();
											break;
										case 2:
											notifyEditCurrent();
											break;
										}
									}
								});
					}
				} else {
					// Outside edit mode, a tap on the placeholder or a tap with no listener is
					// ignored.
					if (images != null && !images.isEmpty() && listener != null) {
						listener.onPhotosClicked();
					}
				}
			}
		};
		// The container itself also reacts to taps, not only the pages.
		setOnClickListener(clickListener);
	}

	private void notifyDelete() {
		if (listener != null) {
			listener.onDelete();
		}
	}

	private void notifyEditCurrent() {
		if (listener != null) {
			listener.onEditPhotos(viewPager.getCurrentItem());
		}
	}

	private void notifyShare() {
		if (listener != null) {
			listener.onShare();
		}
	}
}
