package com.evlarix.fishingcalendarlt.ui.purchases;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Page change callback for banner rotation
 */
public final class PurchaseScreen2PageChangeListener extends ViewPager2.OnPageChangeCallback {
    PurchaseScreen2PageChangeListener(PurchaseScreen2View screenView) {
        this.screenView = screenView;
    }

    /**
     * There is no per-page work. Only scroll-state changes affect auto-scroll.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // A real drag or settle (not a fake drag) stops the auto-scroll
        if (!PurchaseScreen2View.getBinding(screenView).pager.isFakeDragging() && (state == 1 || state == 2)) {
            // States 1 and 2 are dragging and settling. A change to idle leaves auto-scroll
            // running.
            PurchaseScreen2View.cancelAutoScroll(screenView, true);
        }
    }

    final PurchaseScreen2View screenView;
}
