/*
 * Binds an existing ConstraintLayout view tree to fields for its icons, guideline and text views;
 * there is no inflate method, so callers must pass a view they have already inflated. bind casts
 * the root first and then requires each child in turn, throwing on the first one missing. The root
 * doubles as containerLayout, so that field and getRoot return the same object.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class StatusBannerBinding implements ViewBinding {
    /**
     * Not found by ID: it is the root itself, cast once at the start of bind.
     */
    public final ConstraintLayout containerLayout;
    public final AppCompatImageView iconLeft;
    public final AppCompatImageView iconRight;
    public final Guideline guideline;
    public final AppCompatTextView firstText;
    public final AppCompatTextView secondText;
    public final AppCompatTextView thirdText;
    /**
     * Same instance as containerLayout.
     */
    private final ConstraintLayout rootView;

    private StatusBannerBinding(
        ConstraintLayout rootView,
        ConstraintLayout containerLayout,
        AppCompatImageView iconLeft,
        AppCompatImageView iconRight,
        Guideline guideline,
        AppCompatTextView firstText,
        AppCompatTextView secondText,
        AppCompatTextView thirdText
    ) {
        this.rootView = rootView;
        this.containerLayout = containerLayout;
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        this.guideline = guideline;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    public static StatusBannerBinding bind(View root) {
        // The cast happens before any lookup, so a root that is not a ConstraintLayout throws
        // ClassCastException even when all children are present, and before any missing child is
        // reported.
        ConstraintLayout containerLayout = (ConstraintLayout) root;
        // viewId is updated before each lookup; for example, with both icons and the guideline
        // present but firstText missing, viewId is ResourceIds.bannerFirstText when the throw is
        // reached.
        int viewId = ResourceIds.bannerIconLeft;
        AppCompatImageView iconLeft = (AppCompatImageView) ViewBindings.findChildViewById(root, viewId);
        if (iconLeft != null) {
            viewId = ResourceIds.bannerIconRight;
            AppCompatImageView iconRight = (AppCompatImageView) ViewBindings.findChildViewById(root, viewId);
            if (iconRight != null) {
                viewId = ResourceIds.bannerGuideline;
                Guideline guideline = (Guideline) ViewBindings.findChildViewById(root, viewId);
                if (guideline != null) {
                    viewId = ResourceIds.bannerFirstText;
                    AppCompatTextView firstText = (AppCompatTextView) ViewBindings.findChildViewById(root, viewId);
                    if (firstText != null) {
                        viewId = ResourceIds.bannerSecondText;
                        AppCompatTextView secondText = (AppCompatTextView) ViewBindings.findChildViewById(root, viewId);
                        if (secondText != null) {
                            viewId = ResourceIds.bannerThirdText;
                            AppCompatTextView thirdText = (AppCompatTextView) ViewBindings.findChildViewById(root, viewId);
                            if (thirdText != null) {
                                // containerLayout is passed twice, filling both rootView and
                                // containerLayout.
                                return new StatusBannerBinding(
                                    containerLayout,
                                    containerLayout,
                                    iconLeft,
                                    iconRight,
                                    guideline,
                                    firstText,
                                    secondText,
                                    thirdText
                                );
                            }
                        }
                    }
                }
            }
        }
        // Only reached when some lookup returned null; the message carries the resource name of
        // viewId.
        throw new NullPointerException(
            "Missing required view with ID: ".concat(root.getResources().getResourceName(viewId))
        );
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
