/*
 * Binds the image card layout: a FrameLayout root with one title text and one ShapeableImageView.
 * Both are required and are resolved by ID in bind after inflate creates the tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

import com.google.android.material.imageview.ShapeableImageView;

public final class ImageCardBinding implements ViewBinding {
    /** Rootview. */
    private final FrameLayout root;
    /** Title文本. */
    @NonNull
    public final AppCompatTextView titleText;
    /**
     * Typed as ShapeableImageView, so the cast in bind throws ClassCastException if the layout
     * puts a plain ImageView under this ID.
     */
    @NonNull
    public final ShapeableImageView imageView;

    private ImageCardBinding(@NonNull FrameLayout root, @NonNull AppCompatTextView titleText, @NonNull ShapeableImageView imageView) {
        this.root = root;
        this.titleText = titleText;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * parent supplies layout params only. Attaching happens through addView when attachToParent is
     * true, and parent must then be non-null.
     */
    @NonNull
    public static ImageCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.imageCard, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ImageCardBinding bind(@NonNull View root) {
        // The title is read from the imageTitle ID; if it is absent, binding stops before the
        // image is searched.
        AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(root, ResourceIds.imageTitle);
        if (titleText == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.imageTitle));

        ShapeableImageView imageView = (ShapeableImageView) ViewBindings.findChildViewById(root, ResourceIds.imageView);
        if (imageView == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.imageView));

        return new ImageCardBinding((FrameLayout) root, titleText, imageView);
    }
}
