/*
 * Centres three stacked images: a front one, a middle one, and a theme-tinted background at half
 * the front width. They animate once auto-show is on and at least 30% of the view's height is on
 * screen. show first drops the front image into place while fading it in. It then slides the front
 * image left while the middle one fades in moving right and the background fades to 70% opacity.
 * The check runs on scroll changes while attached and after each layout. hide cancels everything
 * and makes the images invisible.
 */
package app.feature;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.widget.ImageViewCompat;

import kotlin.Pair;
import kotlin.TuplesKt;

import com.evlarix.fishingcalendarlt.ui.onboarding.FeatureMediaView;

import kotlin.jvm.internal.Intrinsics;

import app.res.ColorRes;
import app.res.DrawableRes;

import app.util.ResourceUtils;

public final class SlideFeatureView extends FrameLayout implements FeatureMediaView {
    private boolean autoShowEnabled;
    private final ImageView backgroundImage;
    private final ImageView frontImage;
    private final ImageView middleImage;
    private final ViewTreeObserver.OnScrollChangedListener scrollListener;
    /**
     * Set by show and cleared by hide; the second animation phase checks it, so a hide during the
     * drop-in stops the slide.
     */
    private boolean shown;
    /**
     * Height used for measuring, layout and the drop distance; it starts at 230dp, then follows
     * each non-zero measured height and each laid-out height.
     */
    private float targetHeight;

    public SlideFeatureView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        ImageView imageView = new ImageView(getContext());
        this.frontImage = imageView;
        ImageView imageView2 = new ImageView(getContext());
        this.middleImage = imageView2;
        ImageView imageView3 = new ImageView(getContext());
        this.backgroundImage = imageView3;
        this.autoShowEnabled = true;
        this.targetHeight = ResourceUtils.dpToPx(getContext(), 230.0f);
        imageView.setImageResource(DrawableRes.slideFront);
        imageView2.setImageResource(DrawableRes.slideMiddle);
        imageView3.setImageResource(DrawableRes.slideBackground);
        Context ctx = getContext();
        Intrinsics.checkNotNullExpressionValue(ctx, "getContext(...)");
        int grayColor = ResourceUtils.resolveThemeAttribute(ctx, ColorRes.slideTint);
        // Only the background is tinted.
        ImageViewCompat.setImageTintList(imageView3, ColorStateList.valueOf(grayColor));
        imageView.setAlpha(0.0f);
        imageView2.setAlpha(0.0f);
        imageView3.setAlpha(0.0f);
        // Added back to front, so the front image draws above the middle one and the background.
        addView(imageView3);
        addView(imageView2);
        addView(imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView2.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView3.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Held in a field so that the listener added on attach is the one removed on detach.
        this.scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            public final void onScrollChanged() {
                SlideFeatureView.onScrollChanged$lambda$1(SlideFeatureView.this);
            }
        };
    }

    // Scales an image of size imgW x imgH to fit within maxW x maxH, keeping its aspect ratio.
    private final RectF fitRect(float imgW, float imgH, float maxW, float maxH) {
        // A non-positive height counts as square. E.g. a 300x150 drawable in a 400x230 view:
        // aspect 2, so width 400 gives height 200, which fits within 230, and the result is
        // 400x200.
        float aspect = imgH > 0.0f ? imgW / imgH : 1.0f;
        float w = maxW;
        float h = w / aspect;
        if (h > maxH) {
            h = maxH;
            w = h * aspect;
        }
        return new RectF(0.0f, 0.0f, w, h);
    }

    private final void checkVisibility() {
        Rect rect = new Rect();
        // False only when no part of the view is on screen, which is the single case that hides
        // it.
        if (getGlobalVisibleRect(rect)) {
            if (!this.shown && getAutoShowEnabled()) {
                // At least 30% of the height must be visible, e.g. 69px of 230px.
                float threshold = getHeight() * 0.3f;
                if (rect.height() >= threshold) {
                    show();
                    return;
                }
            }
        } else if (this.shown) {
            hide();
        }
    }

    private final Pair<Integer, Integer> getImageSize(ImageView imageView) {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return TuplesKt.to(0, 0);
        }
        return TuplesKt.to(d.getIntrinsicWidth(), d.getIntrinsicHeight());
    }

    private final void layoutImage(View view, float cx, float cy, float w, float h) {
        float halfW = w / 2.0f;
        float halfH = h / 2.0f;
        // Each edge is truncated to int separately, so the size can be a pixel off w x h.
        int l = (int) (cx - halfW);
        int t = (int) (cy - halfH);
        int r = (int) (cx + halfW);
        int b = (int) (cy + halfH);
        view.layout(l, t, r, b);
    }

    @Override
    public void setAutoShowEnabled(boolean z) {
        this.autoShowEnabled = z;
    }

    public boolean getAutoShowEnabled() {
        return this.autoShowEnabled;
    }

    @Override
    public void show() {
        if (this.shown) {
            return;
        }
        this.shown = true;
        // Captured now for the second phase: 30% of the current width, e.g. 120px in a 400px view.
        final float slideDist = getWidth() * 0.3f;
        this.frontImage.setAlpha(0.0f);
        this.frontImage.setTranslationX(0.0f);
        // The front image starts 10% of the height above its place and drops into it while fading
        // in over 500ms.
        this.frontImage.setTranslationY(-this.targetHeight * 0.1f);
        // Middle and background are reset here because hide restores only alpha, so translations
        // from an earlier run would otherwise remain.
        this.middleImage.setAlpha(0.0f);
        this.middleImage.setTranslationX(0.0f);
        this.middleImage.setTranslationY(0.0f);
        this.backgroundImage.setAlpha(0.0f);
        this.backgroundImage.setTranslationX(0.0f);
        // The slide phase starts from this end action rather than from a start delay, so it begins
        // only after the drop-in completes.
        this.frontImage.animate().alpha(1.0f).translationY(0.0f).setDuration(500L).withEndAction(new Runnable() {
            public final void run() {
                SlideFeatureView.show$lambda$3(SlideFeatureView.this, slideDist);
            }
        }).start();
    }

    public void hide() {
        if (!this.shown) {
            return;
        }
        this.shown = false;
        this.frontImage.animate().cancel();
        this.middleImage.animate().cancel();
        this.backgroundImage.animate().cancel();
        this.frontImage.setAlpha(0.0f);
        this.middleImage.setAlpha(0.0f);
        this.backgroundImage.setAlpha(0.0f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(this.scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnScrollChangedListener(this.scrollListener);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        float viewW = (float) (right - left);
        float viewH = (float) (bottom - top);
        // Until the view has a real size, children keep their bounds and no check is posted.
        if (viewW <= 0.0f || viewH <= 0.0f) {
            return;
        }
        this.targetHeight = viewH;
        Pair<Integer, Integer> frontSize = getImageSize(this.frontImage);
        // Front and middle are each fitted to the whole view and centred, so they overlap until
        // the slide pulls them apart.
        RectF frontRect = fitRect((float) ((Number) frontSize.getFirst()).intValue(), (float) ((Number) frontSize.getSecond()).intValue(), viewW, this.targetHeight);
        layoutImage(this.frontImage, viewW / 2.0f, this.targetHeight / 2.0f, frontRect.width(), frontRect.height());
        Pair<Integer, Integer> middleSize = getImageSize(this.middleImage);
        RectF middleRect = fitRect((float) ((Number) middleSize.getFirst()).intValue(), (float) ((Number) middleSize.getSecond()).intValue(), viewW, this.targetHeight);
        layoutImage(this.middleImage, viewW / 2.0f, this.targetHeight / 2.0f, middleRect.width(), middleRect.height());
        Pair<Integer, Integer> bgSize = getImageSize(this.backgroundImage);
        // The background gets half the front's laid-out width and keeps the drawable's aspect.
        // E.g. a 300x150 drawable with a 360px front gives 180x90. A drawable without a positive
        // width gets zero height.
        float bgW = frontRect.width() * 0.5f;
        float bgH = ((Number) bgSize.getFirst()).intValue() > 0
                ? bgW * ((float) ((Number) bgSize.getSecond()).intValue() / ((Number) bgSize.getFirst()).intValue()) : 0.0f;
        layoutImage(this.backgroundImage, viewW / 2.0f, this.targetHeight / 2.0f, bgW, bgH);
        // Posted so the check runs after this layout pass, with the new bounds in place.
        post(new Runnable() {
            public final void run() {
                SlideFeatureView.onLayout$lambda$2(SlideFeatureView.this);
            }
        });
    }

    private static final void onScrollChanged$lambda$1(SlideFeatureView this$0) {
        this$0.checkVisibility();
    }

    private static final void onLayout$lambda$2(SlideFeatureView this$0) {
        this$0.checkVisibility();
    }

    private static final void show$lambda$3(SlideFeatureView this$0, float slideDist) {
        // Skips the slide if hide ran during the drop-in.
        if (!this$0.shown) {
            return;
        }
        // Front and middle move in opposite directions by slideDist each over 800ms, ending 2 x
        // slideDist apart.
        this$0.frontImage.animate().translationX(-slideDist).setDuration(800L).start();
        this$0.middleImage.animate().alpha(1.0f).translationX(slideDist).setDuration(800L).start();
        this$0.backgroundImage.animate().alpha(0.7f).setDuration(800L).start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = View.MeasureSpec.getSize(widthMeasureSpec);
        int h = View.MeasureSpec.getSize(heightMeasureSpec);
        // A zero offered height keeps the previous targetHeight. Children are not measured;
        // onLayout gives them explicit bounds.
        if (h > 0) {
            this.targetHeight = (float) h;
        }
        setMeasuredDimension(w, (int) this.targetHeight);
    }
}
