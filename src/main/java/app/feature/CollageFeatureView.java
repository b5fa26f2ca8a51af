/*
 * Lays out three foreground images, with a larger one in the centre, each above a theme-tinted
 * base image. Once auto-show is on and at least 30% of the view's height is on screen, it pops the
 * foreground images in with staggered overshoot animations. The check runs on every scroll change
 * while attached and once after each layout. show plays only once until hide resets it, and
 * checkVisibility calls hide when the view is fully off screen. onLayout sizes every image from
 * the view size, fixed ratios and each drawable's aspect ratio.
 */
package app.feature;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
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

public final class CollageFeatureView extends FrameLayout implements FeatureMediaView {
    private final ImageView centerBottomImage;
    private final ImageView centerImage;
    private boolean autoShowEnabled;
    private final ImageView leftBottomImage;
    private final ImageView leftImage;
    /**
     * Holds only the three foreground images, the ones that animate; the base images are never
     * faded and stay fully opaque.
     */
    private final ImageView[] imageViews;
    private final ViewTreeObserver.OnScrollChangedListener scrollListener;
    private final ImageView rightBottomImage;
    private final ImageView rightImage;
    /**
     * True from show until hide; both return early when it already has the wanted value, so
     * repeated calls do nothing.
     */
    private boolean shown;
    /**
     * Height used for measuring and for the layout ratios; it starts at 230dp, then follows each
     * non-zero measured height and each laid-out height.
     */
    private float targetHeight;

    public CollageFeatureView(final Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        ImageView leftImage = new ImageView(getContext());
        this.leftImage = leftImage;
        ImageView leftBottomImage = new ImageView(getContext());
        this.leftBottomImage = leftBottomImage;
        ImageView centerImage = new ImageView(getContext());
        this.centerImage = centerImage;
        ImageView centerBottomImage = new ImageView(getContext());
        this.centerBottomImage = centerBottomImage;
        ImageView rightImage = new ImageView(getContext());
        this.rightImage = rightImage;
        ImageView rightBottomImage = new ImageView(getContext());
        this.rightBottomImage = rightBottomImage;
        this.imageViews = new ImageView[]{centerImage, leftImage, rightImage};
        ImageView[] bottomImages = new ImageView[]{leftBottomImage, centerBottomImage, rightBottomImage};
        this.autoShowEnabled = true;
        this.targetHeight = ResourceUtils.dpToPx(getContext(), 230.0f);
        Context ctx = getContext();
        Intrinsics.checkNotNullExpressionValue(ctx, "getContext(...)");
        int accentColor = ResourceUtils.resolveThemeAttribute(ctx, ColorRes.collageTint);
        centerImage.setImageResource(DrawableRes.collageCenter);
        leftImage.setImageResource(DrawableRes.collageSide);
        rightImage.setImageResource(DrawableRes.collageSide);
        for (ImageView imageView : bottomImages) {
            imageView.setImageResource(DrawableRes.collageBase);
            ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(accentColor));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        for (ImageView imageView2 : this.imageViews) {
            imageView2.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Foreground images start invisible, so nothing appears before show runs.
            imageView2.setAlpha(0.0f);
        }
        // Later children draw on top, so each base draws above the foreground image added just
        // before it.
        addView(this.leftImage);
        addView(this.leftBottomImage);
        addView(this.centerImage);
        addView(this.centerBottomImage);
        addView(this.rightImage);
        addView(this.rightBottomImage);
        // Held in a field so that the listener added on attach is the same one removed on detach.
        this.scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            public final void onScrollChanged() {
                CollageFeatureView.onScrollChanged$lambda$1(CollageFeatureView.this);
            }
        };
    }

    /**
     * Snaps the image to invisible at 5% scale, then animates it to full opacity and size after
     * delay ms over duration ms. Overshoot tension 2.5 makes it grow briefly past full size before
     * it settles. Cancelling first stops an earlier animation on the same view from running on
     * over the reset.
     */
    private final void animateImageIn(ImageView imageView, long delay, long duration) {
        imageView.animate().cancel();
        imageView.setAlpha(0.0f);
        imageView.setScaleX(0.05f);
        imageView.setScaleY(0.05f);
        imageView.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setStartDelay(delay).setDuration(duration).setInterpolator(new OvershootInterpolator(2.5f)).start();
    }

    // Scales an image of size imgW x imgH to fit within maxW x maxH, keeping its aspect ratio.
    private final RectF fitRect(float imgW, float imgH, float maxW, float maxH) {
        // A non-positive height counts as square. E.g. 100x200 into 50x80: aspect 0.5, so width 50
        // needs height 100 > 80, and the result is 40x80. A zero width gives aspect 0 and infinite
        // height, which ends as 0 x maxH.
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
        // This is false when no part of the view is on screen. Only that case hides the view, so a
        // partly visible view keeps its shown state.
        if (getGlobalVisibleRect(rect)) {
            if (!this.shown && getAutoShowEnabled()) {
                // At least 30% of the height must be visible, e.g. 69px of a 230px view.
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

    /**
     * Centres the view on (cx, cy). Each edge is truncated to int on its own, so the laid-out size
     * can differ from w x h by a pixel.
     */
    private final void layoutImage(View view, float cx, float cy, float w, float h) {
        float halfW = w / 2.0f;
        float halfH = h / 2.0f;
        int l = (int) (cx - halfW);
        int t = (int) (cy - halfH);
        int r = (int) (cx + halfW);
        int b = (int) (cy + halfH);
        view.layout(l, t, r, b);
    }

    /**
     * A pivot at the bottom centre makes the scale animation grow the image up and out from its
     * base.
     */
    private final void placeImage(ImageView imageView, float cx, float cy, float w, float h) {
        layoutImage(imageView, cx, cy, w, h);
        imageView.setPivotX(w / 2.0f);
        imageView.setPivotY(h);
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
        // Staggered start: the centre image begins at 0 and runs 1000ms, the left at 600ms and the
        // right at 1000ms, 800ms each, so the right one finishes last at 1800ms.
        animateImageIn(this.centerImage, 0L, 1000L);
        animateImageIn(this.leftImage, 600L, 800L);
        animateImageIn(this.rightImage, 1000L, 800L);
    }

    public void hide() {
        if (!this.shown) {
            return;
        }
        this.shown = false;
        // Restores the start state that animateImageIn sets, so the next show replays the whole
        // sequence.
        for (ImageView imageView : this.imageViews) {
            imageView.animate().cancel();
            imageView.setAlpha(0.0f);
            imageView.setScaleX(0.05f);
            imageView.setScaleY(0.05f);
        }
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
        // Until the view has a real size, children keep their previous bounds and no visibility
        // check is posted.
        if (viewW <= 0.0f || viewH <= 0.0f) {
            return;
        }
        this.targetHeight = viewH;
        Pair<Integer, Integer> centerSize = getImageSize(this.centerImage);
        // Box for the centre image: 20.2% of the width by 54.51% of the height, e.g. about
        // 202x125.4 in a 1000x230 view.
        float width = viewW * 0.202f;
        float height = this.targetHeight * 0.5451f;
        RectF fitRect = fitRect((float) ((Number) centerSize.getFirst()).intValue(), (float) ((Number) centerSize.getSecond()).intValue(), width, height);
        Pair<Integer, Integer> center2Size = getImageSize(this.centerBottomImage);
        // Box for the centre base: up to 1.1818 times the centre image's width and half the view's
        // height.
        float maxW = fitRect.width() * 1.1818f;
        float maxH = this.targetHeight / 2.0f;
        RectF centerBottomRect = fitRect((float) ((Number) center2Size.getFirst()).intValue(), (float) ((Number) center2Size.getSecond()).intValue(), maxW, maxH);
        // Top edge of the vertically centred stack, made of the image, a gap of 11% of its height,
        // then the base. E.g. height 230, image 100, base 40: (230 - 100 - 11 - 40) / 2 = 39.5.
        float mainBottom = (this.targetHeight - fitRect.height() - (fitRect.height() * 0.11f) - centerBottomRect.height()) / 2.0f;
        float cx = viewW / 2.0f;
        float centerImageBottom = mainBottom + (fitRect.height() / 2.0f);
        placeImage(this.centerImage, cx, centerImageBottom, fitRect.width(), fitRect.height());
        float secondBottom = mainBottom + fitRect.height() + (fitRect.height() * 0.11f);
        layoutImage(this.centerBottomImage, cx, secondBottom + (centerBottomRect.height() / 2.0f), centerBottomRect.width(), centerBottomRect.height());
        Pair<Integer, Integer> leftSize = getImageSize(this.leftImage);
        float leftW = (float) ((Number) leftSize.getFirst()).intValue();
        float leftH = (float) ((Number) leftSize.getSecond()).intValue();
        // Box for each side image: 13.68% of the width by 38.04% of the height. The sides share
        // the stack top, so all three images are top-aligned.
        float sideMaxW = viewW * 0.1368f;
        float sideMaxH = this.targetHeight * 0.3804f;
        RectF leftRect = fitRect(leftW, leftH, sideMaxW, sideMaxH);
        float bottomMaxW = leftRect.width() * 1.1818f;
        float bottomMaxH = this.targetHeight / 2.0f;
        // The side bases are sized from the centre base's drawable, which all three bases share.
        RectF leftBottomRect = fitRect((float) ((Number) center2Size.getFirst()).intValue(), (float) ((Number) center2Size.getSecond()).intValue(), bottomMaxW, bottomMaxH);
        // Moves left from the centre image's left edge by 56.65% of its width, then by half the
        // side width. E.g. cx 500, centre 100 wide, side 60 wide: 500 - 50 - 56.65 - 30 = 363.35.
        float leftCx = (cx - (fitRect.width() / 2.0f)) - (fitRect.width() * 0.5665f) - (leftRect.width() / 2.0f);
        placeImage(this.leftImage, leftCx, mainBottom + (leftRect.height() / 2.0f), leftRect.width(), leftRect.height());
        layoutImage(this.leftBottomImage, leftCx, mainBottom + leftRect.height() + (leftRect.height() * 0.11f) + (leftBottomRect.height() / 2.0f), leftBottomRect.width(), leftBottomRect.height());
        Pair<Integer, Integer> rightSize = getImageSize(this.rightImage);
        RectF rightRect = fitRect((float) ((Number) rightSize.getFirst()).intValue(), (float) ((Number) rightSize.getSecond()).intValue(), sideMaxW, sideMaxH);
        float rightBottomMaxW = rightRect.width() * 1.1818f;
        float rightBottomMaxH = this.targetHeight / 2.0f;
        RectF rightBottomRect = fitRect((float) ((Number) center2Size.getFirst()).intValue(), (float) ((Number) center2Size.getSecond()).intValue(), rightBottomMaxW, rightBottomMaxH);
        // Mirrors the left placement on the right of the centre image.
        float rightCx = (fitRect.width() / 2.0f) + cx + (fitRect.width() * 0.5665f) + (rightRect.width() / 2.0f);
        placeImage(this.rightImage, rightCx, mainBottom + (rightRect.height() / 2.0f), rightRect.width(), rightRect.height());
        layoutImage(this.rightBottomImage, rightCx, mainBottom + rightRect.height() + (rightRect.height() * 0.11f) + (rightBottomRect.height() / 2.0f), rightBottomRect.width(), rightBottomRect.height());
        // Posted so the check runs after this layout pass, when getHeight and the visible rect
        // reflect the new bounds.
        post(new Runnable() {
            public final void run() {
                CollageFeatureView.onLayout$lambda$2(CollageFeatureView.this);
            }
        });
    }

    private static final void onScrollChanged$lambda$1(CollageFeatureView this$0) {
        this$0.checkVisibility();
    }

    private static final void onLayout$lambda$2(CollageFeatureView this$0) {
        this$0.checkVisibility();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = View.MeasureSpec.getSize(widthMeasureSpec);
        int h = View.MeasureSpec.getSize(heightMeasureSpec);
        // A zero offered height keeps the previous targetHeight, which is 230dp before any layout.
        // Children are never measured here; onLayout gives them explicit bounds.
        if (h > 0) {
            this.targetHeight = (float) h;
        }
        setMeasuredDimension(w, (int) this.targetHeight);
    }
}
