/*
 * Pages through days, one efficiency graph per page, across 10000 pages whose middle page is fixed
 * to a base date. The adapter builds a scroller graph for each page and binds it with astronomical
 * day data computed from the base date, the page offset and the stored location. It keeps each
 * graph in a map keyed by page index until the page is destroyed. Setting a date rebuilds the
 * adapter around the new base, and selecting a page recomputes the selected date and reports a
 * copy to the listener. Scroll listeners keep every live graph at the current graph's scroll
 * offset, so neighbouring pages show the same offset.
 */
package com.evlarix.calendarcommon.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evlarix.astro.AstroCalc;
import com.evlarix.calendarcommon.database.DatabaseHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.TimeZone;

import util.CalendarUtils;

/**
 * ViewPager for EfficiencyView.
 */

public class EfficiencyViewPager extends ViewPager {

	/**
	 * Receives a clone of the selected date, taken in onPageSelected, so changes the listener
	 * makes don't reach this pager's state.
	 */
	public interface EfficiencyViewPagerListener {
		void onDateSelected(Calendar date);
	}

	private class EfficiencyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageCount;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// This is a reference comparison, because the page object returned by instantiateItem
			// is the view itself.
			return (EfficiencyGraphScrollerView) view == (EfficiencyGraphScrollerView) object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			EfficiencyGraphScrollerView graph = new EfficiencyGraphScrollerView(getContext());
			// Binding reads the location's fields directly, so setLocationData must have been
			// called before any page is instantiated.
			bindGraph(graph, position);
			// The graph is registered before attachScrollSync, so that call can find it and give
			// it the scroll listener if it is the current item.
			graphViews.put(Integer.valueOf(position), graph);
			attachScrollSync();
			container.addView(graph);
			return graph;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
			// Dropping the entry keeps graphViews limited to live pages, so scroll syncing and
			// rebinding never touch detached views.
			graphViews.remove(Integer.valueOf(position));
		}
	}

	/**
	 * This is the date of the middle page, and setDate replaces it with the caller's Calendar.
	 */
	private Calendar baseCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
	private EfficiencyViewPagerListener efficiencyListener;
	private DatabaseHelper.LocationRecord location;
	private EfficiencyPagerAdapter pagerAdapter;
	private Calendar selectedCalendar;

	/**
	 * Maps page index to live graph view; instantiateItem fills it, and destroyItem or setDate
	 * empties it.
	 */
	private HashMap graphViews;
	private int pageCount;

	/**
	 * Constructor.
	 * @param context context environment
	 * @param attrs attributes
	 */
	public EfficiencyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The middle page is 5000, which leaves 5000 days before the base date (page 0) and 4999
		// after it (page 9999).
		pageCount = 10000;

		graphViews = new HashMap();

		init();
	}

	/**
	 * Gets the current efficiency view.
	 * @return current efficiency view
	 */
	public EfficiencyView getCurrentEfficiencyGraphView() {
		// The view exists only after the adapter has instantiated the current page; the key is the
		// autoboxed page index.
		EfficiencyGraphScrollerView scrollerGraph = (EfficiencyGraphScrollerView) graphViews.get(getCurrentItem());
		return scrollerGraph.getEfficiencyView();
	}

	/**
	 * Gets the selected date.
	 * @return selected date
	 */
	public Date getSelectedDate() {
		return selectedCalendar != null ? selectedCalendar.getTime() : null;
	}

	/**
	 * Sets the efficiency view pager listener.
	 * @param listener efficiency view pager listener
	 */
	public void setEfficiencyViewPagerListener(EfficiencyViewPagerListener listener) {
		efficiencyListener = listener;
	}

	/**
	 * Sets the location data.
	 * @param locationRecord location record
	 */
	public void setLocationData(DatabaseHelper.LocationRecord locationRecord) {
		location = locationRecord;
		// Only pages already in graphViews are rebound here; later pages pick up the new location
		// through bindGraph when they are instantiated.
		updateAllGraphs();
	}

	/**
	 * Sets the view pager to a new date.
	 * @param calendar new calendar
	 */
	public void setToNewDate(Calendar calendar) {
		// The call is not forced, so a date on the same day as the current selection leaves the
		// pager untouched.
		setDate(calendar, false);
	}

	private void attachScrollSync() {
		// Every listener is cleared first, so that at most the current graph drives the others.
		for (Integer idx : (Set<Integer>) graphViews.keySet()) {
			EfficiencyGraphScrollerView view = (EfficiencyGraphScrollerView) graphViews.get(idx);
			view.setCustomOnScrollChangeListener(null);
		}
		final EfficiencyGraphScrollerView currentGraph = (EfficiencyGraphScrollerView) graphViews
				.get(Integer.valueOf(getCurrentItem()));
		if (currentGraph != null) {
			currentGraph.setCustomOnScrollChangeListener(new EfficiencyGraphScrollerView.CustomOnScrollChangeListener() {
				@Override
				public void onScrolled(int scrollX, int scrollY) {
					for (Integer idx : (Set<Integer>) graphViews.keySet()) {
						if (idx.intValue() != getCurrentItem()) {
							EfficiencyGraphScrollerView view = (EfficiencyGraphScrollerView) graphViews
									.get(idx);
							view.scrollTo(scrollX, scrollY);
						}
					}
				}
			});
		}
	}

	// The middle page shows the base date; each page away from it is one day.
	private Calendar dateForPage(int pageIndex) {
		Calendar cal = (Calendar) baseCalendar.clone();
		// With pageCount 10000, page 5003 gives -(5000 - 5003) = +3 days and page 4998 gives -2
		// days.
		cal.add(5, -(pageCount / 2 - pageIndex));
		return cal;
	}

	private void setDate(Calendar calendar, boolean force) {
		// The first call, from init, never returns here, because selectedCalendar is still null.
		if (selectedCalendar != null && CalendarUtils.isSameDay(selectedCalendar, calendar) && !force) {
			return;
		}
		// The cached views belong to the old base date, so they are dropped before the adapter is
		// reset.
		graphViews.clear();
		// The caller's Calendar object itself becomes the base, and its hour, minute and second
		// are zeroed in place.
		baseCalendar = calendar;
		baseCalendar.set(Calendar.HOUR_OF_DAY, 0);
		baseCalendar.set(Calendar.MINUTE, 0);
		baseCalendar.set(Calendar.SECOND, 0);
		selectedCalendar = (Calendar) baseCalendar.clone();
		// Setting the adapter again makes the pager drop its pages and instantiate new ones around
		// page 5000.
		setAdapter(pagerAdapter);
		setCurrentItem(pagerAdapter.getCount() / 2, false);
		pagerAdapter.notifyDataSetChanged();
	}

	private void init() {
		pagerAdapter = new EfficiencyPagerAdapter();
		setToNewDate(baseCalendar);

		// Both scroll callbacks copy offsets on every scroll step, while onPageSelected moves the
		// scroll listener to the new page and reports its date.
		addOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
				syncScrollPositions();
			}
			@Override
			public void onPageScrollStateChanged(int i) {
				syncScrollPositions();
			}
			@Override
			public void onPageSelected(int i) {
				attachScrollSync();
				selectedCalendar = dateForPage(i);
				if (efficiencyListener != null) {
					efficiencyListener.onDateSelected((Calendar) selectedCalendar.clone());
				}
			}
		});
	}

	/**
	 * Offsets are read from the current graph directly rather than waiting for its listener, so
	 * pages entering during a swipe line up.
	 */
	private void syncScrollPositions() {
		EfficiencyGraphScrollerView currentGraph = (EfficiencyGraphScrollerView) this.graphViews
				.get(Integer.valueOf(getCurrentItem()));
		if (currentGraph != null) {
			int scrollX = currentGraph.getScrollX();
			int scrollY = currentGraph.getScrollY();
			for (Integer idx : (Set<Integer>) this.graphViews.keySet()) {
				if (idx.intValue() != getCurrentItem()) {
					EfficiencyGraphScrollerView view = (EfficiencyGraphScrollerView) graphViews
							.get(idx);
					view.scrollTo(scrollX, scrollY);
				}
			}
		}
	}

	private void updateAllGraphs() {
		for (Integer idx : (Set<Integer>) graphViews.keySet()) {
			bindGraph((EfficiencyGraphScrollerView) graphViews.get(idx), idx
					.intValue());
		}
	}

	private void bindGraph(EfficiencyGraphScrollerView graph, int i) {
		Calendar c = (Calendar) baseCalendar.clone();
		// This matches dateForPage, so a graph's data and the date reported for its page agree.
		c.add(5, -(pageCount / 2 - i));
		AstroCalc.DayInfo dayInfo = new AstroCalc.DayInfo();
		DatabaseHelper.LocationRecord locationRecord = location;
		// Time zone, longitude and latitude all come from the current location record, so
		// rebinding after setLocationData refreshes the day data.
		AstroCalc.Companion.fillDayInfo(c, locationRecord.timeZoneId, dayInfo,
				locationRecord.longitude, locationRecord.latitude);
		graph.getEfficiencyView().setDayInfo(dayInfo);
	}
}
