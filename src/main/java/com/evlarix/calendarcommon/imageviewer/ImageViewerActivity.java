/*
 * Shows catch photos full screen in a swipeable pager with a counter, the fish name and a
 * weight/length line, and shares the photo in view. onCreate builds the items list once, either
 * from one catch when the intent carries a non-negative catchId or from every catch in database
 * order, then hands it to ImagePagerAdapter, which decodes each page's bitmap off the main thread
 * through BitmapLoadTask. The page listener keeps currentIndex and the text views in step with the
 * pager, and the share action reads currentIndex to pick the file. formatWeight and formatHeight
 * turn stored values into subtitle text, or null when a value was not entered.
 */
package com.evlarix.calendarcommon.imageviewer;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.evlarix.calendarcommon.database.DatabaseHelper;

import app.res.BaseActivity;
import app.res.LayoutIds;
import app.res.DrawableRes;
import app.res.MenuRes;
import app.res.ResourceIds;

import com.evlarix.fishingcalendarlt.data.AppPreferences;

import app.auth.BitmapFileSaver;
import app.auth.ShareLauncher;
import app.util.FileUtils;
import app.util.UnitConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class ImageViewerActivity extends BaseActivity {
	/**
	 * Intent extra key; a missing or negative value makes the viewer show the photos of all
	 * catches.
	 */
	public static String CATCH_ID_EXTRA = "catchId";
	private TextView counterView, nameView, detailView;
	private ViewPager viewPager;
	private int currentIndex;
	private int totalCount;

	/**
	 * One pager page: the photo path plus its caption texts. The subtitle joins whichever of
	 * weight and length are non-null, e.g. "2.5 kg" and "40 cm" give "2.5 kg , 40 cm", weight
	 * alone gives "2.5 kg", and neither gives an empty string.
	 */
	class ImageItem {
		String title;
		String subtitle;
		String path;

		public ImageItem(String title, String weight, String length, String path) {
			this.title = title;
			this.path = path;
			subtitle = "";
			if (weight != null) {
				subtitle += weight;
			}
			if (weight != null && length != null) {
				subtitle += " , ";
			}
			if (length != null) {
				subtitle += length;
			}
		}
	}

	private ImagePagerAdapter pagerAdapter;
	/**
	 * Filled only in onCreate; the adapter, the page listener and the share action all index into
	 * it by pager position.
	 */
	private ArrayList<ImageItem> items = new ArrayList<ImageItem>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_viewimage);

		Toolbar imageViewerToolbar = (Toolbar) findViewById(ResourceIds.imageViewerToolbar);
		setSupportActionBar(imageViewerToolbar);

		counterView = (TextView) imageViewerToolbar
				.findViewById(ResourceIds.counterText);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle("");
			counterView.setText("");
			getSupportActionBar().setHomeAsUpIndicator(DrawableRes.ic_back);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// Each photo of the chosen catch becomes its own page, and all of them share that catch's
		// caption.
		int catchId = getIntent().getIntExtra(CATCH_ID_EXTRA, -1);
		if (catchId >= 0) {
			DatabaseHelper.CatchRecord catchRecord = DatabaseHelper
					.getInstance(this).getCatch(catchId);
			ArrayList<String> photos = catchRecord
					.getPhotoPaths(this);
			for (int i = 0; i < photos.size(); i++) {
				items.add(new ImageItem(catchRecord.fish, formatWeight(catchRecord.weight), formatHeight(catchRecord.length), photos.get(i)));
			}
		} else {
			ArrayList<DatabaseHelper.CatchRecord> catchRecords = DatabaseHelper
					.getInstance(this).getCatches();
			totalCount = catchRecords.size() + 1;
			// Pages follow catch order, then each catch's photo order, so a catch with three
			// photos takes three consecutive positions.
			for (int i = 0; i < catchRecords.size(); i++) {
				ArrayList<String> photos = catchRecords.get(i)
						.getPhotoPaths(this);
				for (int j = 0; j < photos.size(); j++) {
					items.add(new ImageItem(catchRecords.get(i).fish, formatWeight(catchRecords.get(i).weight), formatHeight(catchRecords.get(i).length), photos.get(j)));
				}
			}
		}
		
		nameView = (TextView) findViewById(ResourceIds.imageName);
		detailView = (TextView) findViewById(ResourceIds.imageDetails);

		viewPager = (ImageViewerViewPager) findViewById(ResourceIds.viewPager);
		pagerAdapter = new ImagePagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		pagerAdapter.notifyDataSetChanged();
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Kept so the share action acts on the photo in view. The counter is 1-based, e.g.
				// position 0 of 5 items reads "1/5".
				currentIndex = position;
				counterView.setText((position + 1) + "/" + items.size());
				nameView.setText(items.get(position).title);
				detailView.setText(items.get(position).subtitle);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// The page listener is not called for the page shown when the adapter is first set, so the
		// first item's texts are filled here; with no items these views are left untouched.
		if (!items.isEmpty()) {
			counterView.setText("1/" + items.size());
			nameView.setText(items.get(0).title);
			detailView.setText(items.get(0).subtitle);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(MenuRes.activity_imageviewer, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		} else if (item.getItemId() == ResourceIds.action_share && !items.isEmpty()) {
			File emailFile = FileUtils.newCacheFile();
			FileUtils.copyFile(new File(items.get(currentIndex).path), emailFile);
			String title = items.get(currentIndex).title;
			ShareLauncher.INSTANCE.shareFiles(this, title == null ? "" : title, "", Collections.singletonList(emailFile));
		}

		// The super result is returned even after home or share was handled above.
		return super.onOptionsItemSelected(item);
	}

	class ImagePagerAdapter extends PagerAdapter {
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the PhotoView itself as the page key, so an identity
			// comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			// The view is added and returned at once and stays blank until the background decode
			// finishes; a null bitmap leaves it blank.
			final PhotoView photoView = new PhotoView(container.getContext());
			new BitmapLoadTask(items.get(position).path) {
				protected void onBitmapLoaded(Bitmap bitmap) {
					if (bitmap != null) {
						photoView.setImageBitmap(bitmap);
					}
				};

				@Override
				protected void onPostExecute(Bitmap bitmap) {
					onBitmapLoaded(bitmap);
				}
			}.execute();
			container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT,
					ViewPager.LayoutParams.MATCH_PARENT);
			return photoView;
		}
	}

	/**
	 * Decodes the bitmap at path in doInBackground; the subclass in instantiateItem supplies the
	 * main-thread handling in onPostExecute.
	 */
	abstract class BitmapLoadTask extends AsyncTask<Void, Void, Bitmap> {
		private String path;

		BitmapLoadTask(String path) {
			this.path = path;
		}

		protected Bitmap loadBitmap(Void... params) {
			return BitmapFileSaver.INSTANCE.decodeFitIn(path, 0f, 0f, null);
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			return loadBitmap(params);
		}
	}

	/**
	 * Returns the length with two decimals and " cm" when
	 * AppPreferences.INSTANCE.getDefaultOnFlagA() is true, otherwise UnitConverter.formatInches
	 * output with " in". A null result makes ImageItem leave length out of the subtitle. length
	 * must not be null, since it is unboxed first.
	 */
	public String formatHeight(Double length) {
		// Double.MAX_VALUE marks a length that was not entered
		if (length.doubleValue() == Double.MAX_VALUE)
			return null;
		if (AppPreferences.INSTANCE.getDefaultOnFlagA()) {
			return UnitConverter.formatDecimal(length, 2) + " cm";
		}
		return UnitConverter.formatInches(length) + " in";
	}

	/**
	 * Returns the weight with three decimals and " kg" when
	 * AppPreferences.INSTANCE.getDefaultOnFlagA() is true, otherwise UnitConverter.formatPounds
	 * output as is. A null result makes ImageItem leave weight out of the subtitle; weight must
	 * not be null.
	 */
	public String formatWeight(Double weight) {
		// Double.MAX_VALUE marks a weight that was not entered
		if (weight.doubleValue() == Double.MAX_VALUE)
			return null;
		if (AppPreferences.INSTANCE.getDefaultOnFlagA()) {
			return UnitConverter.formatDecimal(weight, 3) + " kg";
		}
		return UnitConverter.formatPounds(weight);
	}
}
