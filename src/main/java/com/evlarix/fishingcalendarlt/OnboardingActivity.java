/*
 * Shows a three-page onboarding pager whose first two pages are told when they become current or
 * stop being current. The page listener records the selected position and sets a changed flag.
 * updatePageStates acts on that flag once scrolling is idle, and once more one second after
 * creation. Selecting the third page closes the activity.
 */
package com.evlarix.fishingcalendarlt;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import onboarding.ImagePage;
import onboarding.OnboardingPage;
import onboarding.TextPage;

public class OnboardingActivity extends AppCompatActivity {
    private Activity activity;
    private Handler handler;
    private OnboardingPage[] pages;
    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    private Typeface typeface;
    private boolean pageChanged;
    private int currentPage;

    private void updatePageStates() {
        // Does nothing unless the selection changed. Clearing the flag afterwards makes repeated
        // idle events harmless. Example: swiping from 0 to 1 deactivates pages 0 and 2, then
        // activates page 1.
        if (pageChanged) {
            for (int i = 0; i < pages.length; i++) {
                if (i != currentPage) {
                    pages[i].deactivate();
                }
            }
            pages[currentPage].activate();
        }
        pageChanged = false;
    }

    public void finishActivityClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        handler = new Handler();
        setContentView(R.layout.activity_info);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.pind);
        typeface = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        // The pager's item count is this array's length.
        pages = new OnboardingPage[3];

        pages[0] = new ImagePage(this, typeface);
        pages[1] = new TextPage(this, typeface);
        // Empty last page: swiping to it closes the onboarding
        pages[2] = new OnboardingPage(this) {
            @Override
            public void deactivate() {

            }

            @Override
            public void activate() {

            }
        };

        currentPage = 0;
        // Starts as true, so the first update activates page 0 without any swipe.
        pageChanged = true;

        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // Each page object is its own view, so identity is the match.
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                OnboardingPage page = pages[position];
                // The same page instances are added again whenever the pager re-creates a
                // position, and destroyItem detaches them.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };

        viewPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(viewPager);
        // The listener goes on the indicator, which forwards the pager's page events after
        // setViewPager.
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 2) {
                    finish();
                }

                // currentPage is still recorded for position 2, even though finish has been
                // requested.
                if (currentPage != position) {
                    pageChanged = true;
                }
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Refresh pages once scrolling has settled
                if (state == 0) {
                    updatePageStates();
                }
            }
        });

        // Covers the start, when no scroll event may arrive to activate the first page.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updatePageStates();
            }
        }, 1000);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
