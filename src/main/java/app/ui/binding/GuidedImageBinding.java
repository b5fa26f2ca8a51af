/*
 * Binds an image layout on a ConstraintLayout root made of two Guidelines, two
 * ShapeableImageViews, a FrameLayout overlay and a ProgressBar. bind resolves all six children in
 * one fixed order and returns a binding only when each is present. inflate creates the view from
 * LayoutIds.layoutGuidedImage, optionally attaches it, and binds it. The fields are final, so a
 * binding refers to the same views for its whole life.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class GuidedImageBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final Guideline startGuideline;

    public final Guideline endGuideline;

    public final ShapeableImageView primaryImage;

    public final ShapeableImageView secondaryImage;

    /**
     * The binding keeps only this container; it holds no references to any of its children.
     */
    public final FrameLayout overlayContainer;

    public final ProgressBar progressBar;

    private GuidedImageBinding(ConstraintLayout rootView, Guideline startGuideline,
            Guideline endGuideline, ShapeableImageView primaryImage,
            ShapeableImageView secondaryImage, FrameLayout overlayContainer,
            ProgressBar progressBar) {
        this.rootView = rootView;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.primaryImage = primaryImage;
        this.secondaryImage = secondaryImage;
        this.overlayContainer = overlayContainer;
        this.progressBar = progressBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The order matters only for the error. If both guidelines are present but primaryImage is
     * missing, the nested checks stop at the third lookup and the exception names
     * ResourceIds.primaryImage, even when secondaryImage is missing too. Views of the wrong class
     * fail at their cast with ClassCastException instead.
     */
    public static GuidedImageBinding bind(View view) {
        int id = ResourceIds.startGuideline;
        Guideline startGuideline = (Guideline) ViewBindings.findChildViewById(view, id);
        if (startGuideline != null) {
            id = ResourceIds.endGuideline;
            Guideline endGuideline = (Guideline) ViewBindings.findChildViewById(view, id);
            if (endGuideline != null) {
                id = ResourceIds.primaryImage;
                ShapeableImageView primaryImage = (ShapeableImageView) ViewBindings.findChildViewById(view, id);
                if (primaryImage != null) {
                    id = ResourceIds.secondaryImage;
                    ShapeableImageView secondaryImage = (ShapeableImageView) ViewBindings.findChildViewById(view, id);
                    if (secondaryImage != null) {
                        id = ResourceIds.overlayContainer;
                        FrameLayout overlayContainer = (FrameLayout) ViewBindings.findChildViewById(view, id);
                        if (overlayContainer != null) {
                            id = ResourceIds.progressBar;
                            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
                            if (progressBar != null) {
                                return new GuidedImageBinding((ConstraintLayout) view, startGuideline, endGuideline, primaryImage, secondaryImage, overlayContainer, progressBar);
                            }
                        }
                    }
                }
            }
        }
        // The message joins a fixed prefix with the full resource name that
        // Resources.getResourceName returns for the failed id.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static GuidedImageBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false makes inflate return the new view itself rather than
        // parent, and that view is what bind needs as its root. Attaching is done separately
        // below.
        View root = inflater.inflate(LayoutIds.layoutGuidedImage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
