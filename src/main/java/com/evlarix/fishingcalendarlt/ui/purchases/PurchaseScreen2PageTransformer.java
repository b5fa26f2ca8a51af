/*
 * Animates the purchase banner pager's pages by their position, where 0 is the centred page and ±1
 * a direct neighbour. A neighbour is pulled back toward the centre by the gap between the pager's
 * width and height plus 16 dp, and it fades and shrinks as it moves away.
 */
package com.evlarix.fishingcalendarlt.ui.purchases;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import app.util.ResourceUtils;

/**
 * Page transformer implementation
 */
public final class PurchaseScreen2PageTransformer implements ViewPager2.PageTransformer {
    PurchaseScreen2PageTransformer(PurchaseScreen2View screenView) {
        this.screenView = screenView;
    }

    @Override
    public void transformPage(View page, float position) {
        // Example: for a pager 1080 px wide and 600 px high, with 16 dp = 48 px, the shift is (480
        // + 48) = 528 px, so a page at position 1 moves -528 px.
        page.setTranslationX(-(Math.abs(PurchaseScreen2View.getBinding(screenView).pager.getWidth() - PurchaseScreen2View.getBinding(screenView).pager.getHeight()) + ResourceUtils.dpToPx(screenView.getContext(), 16.0f)) * position);
        // At position ±1 the alpha is 0.3 and both scales are 0.9. The page at 0 stays fully
        // opaque at full size.
        page.setAlpha(1.0f - (Math.abs(position) * 0.7f));
        page.setScaleX(1.0f - (Math.abs(position) * 0.1f));
        page.setScaleY(1.0f - (Math.abs(position) * 0.1f));
    }

    final PurchaseScreen2View screenView;
}
