/*
 * Wraps a layout whose root is itself an image view, so there are no children to look up and root
 * and imageView refer to the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import app.res.LayoutIds;

public final class ImageViewBinding implements ViewBinding {
    private final AppCompatImageView root;

    public final AppCompatImageView imageView;

    private ImageViewBinding(AppCompatImageView root, AppCompatImageView imageView) {
        this.root = root;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public AppCompatImageView getRoot() {
        return root;
    }

    /**
     * A null view fails early with an exception whose message is rootView; a view of any other
     * class fails the cast with ClassCastException.
     */
    public static ImageViewBinding bind(View v) {
        if (v == null) {
            throw new NullPointerException("rootView");
        }
        AppCompatImageView imageView = (AppCompatImageView) v;
        return new ImageViewBinding(imageView, imageView);
    }

    /**
     * Inflates without attaching and attaches afterwards only on request, which needs a non-null
     * parent.
     */
    public static ImageViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.imageView, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
