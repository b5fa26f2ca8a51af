/*
 * Page that shows the catch records from DatabaseHelper either as a sortable list
 * (CatchesRecyclerView) or as map markers (CatchesMapView), with buttons and tabs to switch
 * between them. The catches field is the shared working list. reloadCatches and filterCatches both
 * replace it and push it to the list and the map, and the tabs and the radio group re-sort it
 * through resetForSortMode. Text typed in the SearchView or the AutoCompleteTextView filters by
 * fish name against a fresh database read. Catch selections from the map and from the list end up
 * at the CatchPageListener supplied by the owner.
 */
package com.evlarix.calendarcommon.catchesV3;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.evlarix.calendarcommon.database.DatabaseHelper;
import com.evlarix.calendarcommon.imageviewer.ImageViewerActivity;

import java.util.ArrayList;

import adapter.CatchSearchAdapter;
import common.BasePage;
import app.res.LayoutIds;
import app.res.MenuRes;
import app.res.ColorRes;
import app.res.ResourceIds;

public class CatchesPage extends BasePage {

    private CatchesMapView mapView;
    private CatchesRecyclerView recyclerView;
    private AutoCompleteTextView searchInput;
    private SearchView searchView;
    private ImageView slideshowButton, listButton, mapButton, filterButton;

    private TextView firstTab, secondTab, thirdTab, listTab, mapTab;
    private RadioButton firstRadio, secondRadio, thirdRadio;

    /**
     * Current working list. It is replaced, not edited, by reloadCatches and filterCatches, and
     * the same reference goes to the recycler, the map and the search adapter.
     */
    private ArrayList catches;
    private CatchPageListener listener;

    /**
     * Chooses, in onLayout, whether the header sits on screen above the list or is shifted up out
     * of view.
     */
    boolean headerAtTop = true;
    /**
     * True shows the list and false shows the map; updateViewMode applies it.
     */
    private boolean listMode = true;

    private LinearLayout headerLayout;

    private RadioGroup filterGroup;

    private String title;

    private int primaryColor;
    private int secondaryColor;
    /**
     * Toggled by filterButton and reset to false by tab selection and mode switches;
     * updateFilterVisibility applies it.
     */
    private boolean filterVisible;

    private LinearLayout filterPanel;

    public CatchesPage(Context context) {
        super(context);
        initViews();
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onShow() {
        // Reloads first so the search adapter below is built on the fresh list; a new adapter is
        // created on every show.
        reloadCatches();

        CatchSearchAdapter adapter = new CatchSearchAdapter(getContext(), catches);
        searchInput.setAdapter(adapter);
    }

    @Override
    public int getMenu() {
        return MenuRes.catches;
    }

    @Override
    public String getTitle() {
        return title;
    }

    private void initViews() {

        Theme theme = getContext().getTheme();
        TypedArray ta = theme.obtainStyledAttributes(
                new int[] { ColorRes.catchesTitle, ColorRes.primaryTextColor, ColorRes.secondaryTextColor });

        // Title and colours come from theme attributes; a missing colour attribute falls back to
        // 0, which is transparent.
        title = ta.getString(0);
        primaryColor = ta.getColor(1, 0);
        secondaryColor = ta.getColor(2, 0);
        ta.recycle();

        LayoutInflater.from(getContext()).inflate(LayoutIds.catches_page, this, true);
        setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        mapView = (CatchesMapView) findViewById(ResourceIds.catches_map_view);
        // Map selections are forwarded to the page listener, which is read at click time, so a
        // listener set later still receives them.
        mapView.setCatchesMapViewListener(new CatchesMapView.CatchesMapViewListener() {
            @Override
            public void onCatchSelected(int id) {
                if (listener != null)
                    listener.onCatchSelected(id);
            }
        });
        recyclerView = (CatchesRecyclerView) findViewById(ResourceIds.catches_recycler_view);
        recyclerView.setDataList(catches);

        if (listener != null)
        {
            // setCatchPageListener also forwards the listener to the recycler, so either call
            // order reaches it.
            recyclerView.setCatchPageListener(listener);
        }

        searchView = (SearchView) findViewById(ResourceIds.search_view);
        searchInput = (AutoCompleteTextView) findViewById(ResourceIds.search_input);

        filterGroup = (RadioGroup) findViewById(ResourceIds.filter_group);

        headerLayout = (LinearLayout) findViewById(ResourceIds.header_layout);
        mapButton = (ImageView) findViewById(ResourceIds.map_button);
        listButton = (ImageView) findViewById(ResourceIds.list_button);
        slideshowButton = (ImageView) findViewById(ResourceIds.slideshow_button);

        filterVisible = false;
        filterPanel = (LinearLayout) findViewById(ResourceIds.filter_panel);
        filterButton = (ImageView) findViewById(ResourceIds.filter_button);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterVisible = !filterVisible;
                updateFilterVisibility();
            }
        });

        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listMode = true;
                // The sort radio group only applies to the list, so it is shown here and hidden by
                // the map button.
                filterGroup.setVisibility(View.VISIBLE);
                updateViewMode();
            }
        });
        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listMode = false;
                filterGroup.setVisibility(View.GONE);
                updateViewMode();
            }
        });

        slideshowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSlideshow();
            }
        });

        firstRadio = (RadioButton) findViewById(ResourceIds.first_radio);
        secondRadio = (RadioButton) findViewById(ResourceIds.second_radio);
        thirdRadio = (RadioButton) findViewById(ResourceIds.third_radio);

        firstTab = (TextView) findViewById(ResourceIds.first_tab);
        secondTab = (TextView) findViewById(ResourceIds.second_tab);
        thirdTab = (TextView) findViewById(ResourceIds.third_tab);

        firstTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });

        secondTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });

        thirdTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(2);
            }
        });

        listTab = (TextView) findViewById(ResourceIds.list_tab);
        mapTab = (TextView) findViewById(ResourceIds.map_tab);
        listTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListMode();
            }
        });

        mapTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMapMode();
            }
        });

        mapView.setCatchesMapViewListener(new CatchesMapView.CatchesMapViewListener() {
            @Override
            public void onCatchSelected(int id) {
                if(listener != null)
                    listener.onCatchSelected(id);
            }
        });

        TypedValue tv = new TypedValue();
        theme.resolveAttribute(ColorRes.radioTextColor, tv, true);
        // With resolveRefs true, tv.data holds the resolved colour value, used below for
        // unselected radio text and tints.
        final int color = tv.data;

        filterGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch sets the recycler's sort mode (0, 1 or 2, the same modes the tabs
                // use), reloads the current list into it, and paints the checked radio white and
                // the other two in the theme colour.
                if (checkedId == ResourceIds.first_radio) {
                    recyclerView.resetForSortMode(0);
                    recyclerView.setDataList(catches);
                    firstRadio.setTextColor(Color.WHITE);
                    secondRadio.setTextColor(color);
                    thirdRadio.setTextColor(color);
                    firstRadio.setButtonTintList(ColorStateList.valueOf(Color.WHITE));
                    secondRadio.setButtonTintList(ColorStateList.valueOf(color));
                    thirdRadio.setButtonTintList(ColorStateList.valueOf(color));
                } else if (checkedId == ResourceIds.second_radio) {
                    recyclerView.resetForSortMode(1);
                    recyclerView.setDataList(catches);
                    firstRadio.setTextColor(color);
                    secondRadio.setTextColor(Color.WHITE);
                    thirdRadio.setTextColor(color);
                    firstRadio.setButtonTintList(ColorStateList.valueOf(color));
                    secondRadio.setButtonTintList(ColorStateList.valueOf(Color.WHITE));
                    thirdRadio.setButtonTintList(ColorStateList.valueOf(color));
                } else if (checkedId == ResourceIds.third_radio) {
                    recyclerView.resetForSortMode(2);
                    recyclerView.setDataList(catches);
                    firstRadio.setTextColor(color);
                    secondRadio.setTextColor(color);
                    thirdRadio.setTextColor(Color.WHITE);
                    firstRadio.setButtonTintList(ColorStateList.valueOf(color));
                    secondRadio.setButtonTintList(ColorStateList.valueOf(color));
                    thirdRadio.setButtonTintList(ColorStateList.valueOf(Color.WHITE));
                }
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                filterCatches(query);

                // Returning false leaves the SearchView's own default handling in place after
                // filtering.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filterCatches(newText);

                return false;
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String searchText = s.toString();

                // Runs on every edit, so each keystroke triggers a database read and a full
                // re-filter.
                filterCatches(searchText);
            }
        });

        updateViewMode();
        selectTab(0);
    }

    /**
     * Only one of list and map is visible at a time (GONE frees its space). The active mode's tab
     * gets the primary colour and its button is tinted white, while the inactive one gets the
     * secondary colour and dark grey.
     */
    private void updateViewMode() {

        if (listMode) {
            recyclerView.setVisibility(View.VISIBLE);
            mapView.setVisibility(View.GONE);
            listTab.setTextColor(primaryColor);
            mapTab.setTextColor(secondaryColor);
        } else {
            recyclerView.setVisibility(View.GONE);
            mapView.setVisibility(View.VISIBLE);
            listTab.setTextColor(secondaryColor);
            mapTab.setTextColor(primaryColor);
        }

        if (listButton != null) {
            if (listMode) {
                listButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            } else {
                listButton.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_ATOP);
            }
        }

        if (mapButton != null) {
            if (listMode) {
                mapButton.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_ATOP);
            } else {
                mapButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * The map and slideshow buttons are hidden when there are no catches, and slideshow also stays
     * hidden unless the database reports photos for them. INVISIBLE keeps their space in the
     * header, and the buttons are then re-tinted as in updateViewMode.
     */
    private void updateButtons() {

        if (catches == null || catches.isEmpty()) {
            if (slideshowButton != null)
                slideshowButton.setVisibility(View.INVISIBLE);
            if (mapButton != null)
                mapButton.setVisibility(View.INVISIBLE);
        } else {
            if (mapButton != null)
                mapButton.setVisibility(View.VISIBLE);
            DatabaseHelper dbh = DatabaseHelper.getInstance(getContext());
            boolean hasAnyPhotos = dbh.hasAnyPhotos(getContext(), catches);

            if (!hasAnyPhotos) {
                if (slideshowButton != null)
                    slideshowButton.setVisibility(View.INVISIBLE);
            } else {

                if (slideshowButton != null)
                    slideshowButton.setVisibility(View.VISIBLE);
            }
        }

        if (listButton != null) {
            if (listMode) {
                listButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            } else {
                listButton.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_ATOP);
            }
        }

        if (mapButton != null) {
            if (listMode) {
                mapButton.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_ATOP);
            } else {
                mapButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            }
        }

    }

    private void filterCatches(String searchText) {
        // Perform filtering operation here based on the searchText
        // Update the UI with the filtered results accordingly

        ArrayList filtered = new ArrayList<>();

        // Filtering always starts from a fresh database read, so narrowing and then widening the
        // search text brings records back.
        catches = DatabaseHelper.getInstance(getContext()).getCatches();

        for (int i = 0; i < catches.size(); i++) {
            // The match ignores case: searching "tr" keeps a fish of "Trout". A record with no
            // fish name is kept only when the search text is empty, where every named fish also
            // matches.
            if (((DatabaseHelper.CatchRecord)catches.get(i)).fish != null) {
                String text = ((DatabaseHelper.CatchRecord)catches.get(i)).fish.toUpperCase();
                if (text.contains(searchText.toUpperCase()))
                    filtered.add(catches.get(i));
            } else {
                if (searchText.equals("")) {
                    filtered.add(catches.get(i));
                }
            }
        }
        // The filtered list becomes the working list, so later tab or radio sorting acts on the
        // filtered subset.
        catches = filtered;
        recyclerView.setDataList(catches);
        mapView.setCatches(catches);
    }

    /**
     * Index 0, 1 or 2 highlights the matching tab and passes the same number as the recycler's
     * sort mode; any other index changes no tab or sort but still hides the filter panel.
     */
    private void selectTab(int index) {
        switch (index) {
            case 0:
                firstTab.setTextColor(primaryColor);
                thirdTab.setTextColor(secondaryColor);
                secondTab.setTextColor(secondaryColor);
                recyclerView.resetForSortMode(0);
                recyclerView.setDataList(catches);
                break;
            case 1:
                firstTab.setTextColor(secondaryColor);
                thirdTab.setTextColor(secondaryColor);
                secondTab.setTextColor(primaryColor);
                recyclerView.resetForSortMode(1);
                recyclerView.setDataList(catches);
                break;
            case 2:
                firstTab.setTextColor(secondaryColor);
                thirdTab.setTextColor(primaryColor);
                secondTab.setTextColor(secondaryColor);
                recyclerView.resetForSortMode(2);
                recyclerView.setDataList(catches);
                break;
            default:
                break;
        }

        filterVisible = false;
        updateFilterVisibility();
    }

    public void openSlideshow() {
        // Starts the image viewer from this view's context with no extras.
        Intent intent = new Intent(getContext(),
                ImageViewerActivity.class);
        getContext().startActivity(intent);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // With the header at the top, the list starts below it; for a 120 px header the recycler's
        // Y is 120. Otherwise the header is moved up by its own height and the list fills from 0.
        if (headerAtTop) {
            headerLayout.setY(0);
            recyclerView.setY(headerLayout.getHeight());
        } else {
            headerLayout.setY(-headerLayout.getHeight());
            recyclerView.setY(0);
        }

        recyclerView.setLayoutParams(
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        mapView.setLayoutParams(
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * INVISIBLE rather than GONE, so hiding the panel does not shift the views around it.
     */
    public void updateFilterVisibility() {
        if (filterVisible) {
            filterPanel.setVisibility(View.VISIBLE);
        } else {
            filterPanel.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isListMode() {
        return listMode;
    }

    /**
     * Order matters: the list and map get the new data first, then updateButtons decides button
     * visibility from it, then the view mode is re-applied.
     */
    public void reloadCatches() {
        catches = DatabaseHelper.getInstance(getContext()).getCatches();
        recyclerView.setDataList(catches);
        mapView.setCatches(catches);

        updateButtons();

        updateViewMode();
    }

    public void setCatchPageListener(CatchPageListener listener) {
        this.listener = listener;

        if (recyclerView != null) {
            recyclerView.setCatchPageListener(listener);
        }
    }

    /**
     * Refreshes the slideshow and map button state from the current catches.
     */
    public void setMenuItemSlideShow(MenuItem menuItemSlideShow) {
        updateButtons();
    }

    /**
     * Unlike the list button, this also closes the filter panel.
     */
    public void showListMode() {
        listMode = true;
        filterGroup.setVisibility(View.VISIBLE);
        filterVisible = false;
        updateFilterVisibility();
        updateViewMode();
    }

    /**
     * Switches to the map, closes the filter panel and re-applies the view mode; the radio group's
     * visibility is left as it was.
     */
    public void showMapMode() {
        listMode = false;
        filterVisible = false;
        updateFilterVisibility();
        updateViewMode();
    }

    /**
     * Re-evaluates button visibility and tints against the current catches.
     */
    public void onMenuItemsChanged(MenuItem menuItemList, MenuItem menuItemMapView) {
        updateButtons();
    }

    /**
     * Receives the selected catch id as a long; the int id from the map view widens to it.
     */
    public interface CatchPageListener {
        void onCatchSelected(long catchId);
    }
}
